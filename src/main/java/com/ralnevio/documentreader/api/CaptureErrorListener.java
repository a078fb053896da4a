package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import listener.CompletionListener;
import session.CaptureSession;

public final class CaptureErrorListener implements CompletionListener {
	public final CaptureActivity3 activity;
	
	public CaptureErrorListener(CaptureActivity3 activity) {
		this.activity = activity;
	}
	
	/**
	 * On error the session is closed before finishing with result 4. On success only the loading
	 * indicator and flag are cleared.
	 */
	@Override
	public final void onComplete(DocumentReaderException e) {
		CaptureActivity3 activity = this.activity;
		if (e != null) {
			CaptureSession session = activity.captureSession;
			if (session != null) {
				session.close();
			}

			activity.finishWithResult(4, e);
		} else {
			if (activity.cameraUi != null) {
				activity.cameraUi.setLoadingVisible(false);
			}

			activity.sessionState.loading = false;
		}
	}
}
