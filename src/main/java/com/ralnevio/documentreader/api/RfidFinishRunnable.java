/*
 * Resets the RFID screen after a reading attempt, picked by mode. Mode 0 also clears the
 * connecting flag, empties every LiveData of the capture view model and resets the model; any
 * other mode only resets the status views.
 */
package com.ralnevio.documentreader.api;

import reader.callbacks.CaptureViewModel;

public final class RfidFinishRunnable implements Runnable {
	public final int mode;
	public final RfidActivity activity;
	
	public RfidFinishRunnable(RfidActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		switch (this.mode) {
			case 0: {
				RfidActivity activity = this.activity;
				activity.connecting = false;
				// Views are reset before the LiveData values are cleared, so observers see the
				// cleared data on screens already reset.
				activity.resetStatusViews();
				CaptureViewModel viewModel = activity.captureViewModel;
				// LiveData.setValue requires the main thread, so this task must run there.
				viewModel.progressData.setValue(null);
				viewModel.stateData.setValue(null);
				viewModel.messageData.setValue(null);
				viewModel.resultData.setValue(null);
				viewModel.completionData.setValue(null);
				// reset runs only after every LiveData has been set to null.
				viewModel.reset();
				break;
			}
			default:{
				this.activity.resetStatusViews();
			}
		}
	}
}
