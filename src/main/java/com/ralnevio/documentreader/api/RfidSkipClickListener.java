/*
 * Handles the skip button on the RFID screen. Both modes log the click, stop polling, release the
 * BLE device and finish the activity through the reader with result code 3; the default mode also
 * drops the activity's error callback afterwards.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

import logging.Logger2;

public final class RfidSkipClickListener implements View.OnClickListener {
	public final int mode;
	public final RfidActivity activity;
	
	public RfidSkipClickListener(RfidActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		switch (this.mode) {
			case 0: {
				((Logger2) DocumentReaderImpl.getInstance().logger).debug("Clicked on skip button");
				RfidActivity activity = this.activity;
				// The stop flag is set before the device is released so polling does not try the
				// released device again.
				activity.needToStopPolling = true;
				activity.releaseBleDevice();
				DocumentReaderImpl.getInstance().finishActivity(activity, 3, null);
				break;
			}
			default: {
				((Logger2) DocumentReaderImpl.getInstance().logger).debug("Clicked on skip button");
				RfidActivity activity = this.activity;
				activity.needToStopPolling = true;
				activity.releaseBleDevice();
				DocumentReaderImpl.getInstance().finishActivity(activity, 3, null);
				// Cleared only after finishActivity, so that call still sees the callback.
				activity.errorCallback = null;
				
			}
		}
	}
}
