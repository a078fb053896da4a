/*
 * Receives the outcome of a capture session step. An exception releases any active recording and
 * finishes the activity with result code 4 and that exception; a null exception hides the loading
 * indicator and lets frame processing continue.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import app.video.VideoEncoder;
import callbacks.SessionCallback;

public final class CaptureErrorListener implements SessionCallback {
	public final CaptureActivity3 activity;
	
	public CaptureErrorListener(CaptureActivity3 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onComplete(DocumentReaderException e) {
		CaptureActivity3 activity = this.activity;
		if (e != null) {
			VideoEncoder session = activity.recordingState;
			if (session != null) {
				// Releasing the recorder before finishing keeps the encoder from outliving the
				// activity.
				session.release();
			}

			activity.finishWithResult(4, e);
		} else {
			if (activity.cameraUi != null) {
				activity.cameraUi.setLoadingVisible(false);
			}

			// Clearing this flag is what resumes frame processing after a successful completion.
			activity.sessionState.processingPaused = false;
		}
	}
}
