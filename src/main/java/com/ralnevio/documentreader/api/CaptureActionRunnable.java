/*
 * Runs a small capture-screen UI task picked by mode. Mode 0 hides one status element, mode 1
 * either shows the frame status message or retries itself later through the activity's hint task,
 * and any other mode hides the metadata view.
 */
package com.ralnevio.documentreader.api;

import app.support3.AppResourceHelper;

public final class CaptureActionRunnable implements Runnable {
	public final int mode;
	public final CaptureActivity3 activity;
	
	public CaptureActionRunnable(CaptureActivity3 activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				this.activity.cameraUi.setStatusVisibility(4, false);
				break;
			}
			case 1: {
				CaptureActivity3 activity = this.activity;
				// When the session is not yet ready for a frame, resultHintTask is posted again
				// after 1000 ms, so it keeps polling once a second until readyForFrame turns true.
				boolean keepMessage = activity.sessionState.readyForFrame;
				if (keepMessage) {
					int color = AppResourceHelper.getFrameColor(activity, activity.newUiEnabled);
					activity.cameraUi.showStatusMessage(activity.frameMode, false, color);
					break;
				}

				activity.mainHandler.postDelayed(activity.resultHintTask, 1000L);
				break;
			}
			default: {
				this.activity.cameraUi.setMetaDataVisible(false);
				break;
			}
		}
		
	}
}
