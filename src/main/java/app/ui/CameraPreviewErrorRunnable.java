/*
 * Runnable for the advanced settings screen that shows a short toast saying camera preview sizes
 * could not be read, using the activity's application context; the action code only selects a
 * branch, and both branches show the same text.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import com.ralnevio.documentreader.demo.SettingsAdvancedActivity;

public final class CameraPreviewErrorRunnable implements Runnable {
	public final int action;
	public final SettingsAdvancedActivity activity;

	public CameraPreviewErrorRunnable(SettingsAdvancedActivity settingsAdvancedActivity, int i) {
		this.action = i;
		this.activity = settingsAdvancedActivity;
	}

	@Override
	public final void run() {
		int i = this.action;
		Context context = this.activity;
		switch (i) {
			case 0:
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(context.getApplicationContext(), "Failed to get camera preview sizes", 0).show();
				return;
			default:
				Toast.makeText(context.getApplicationContext(), "Failed to get camera preview sizes", 0).show();
				return;
		}
	}
}
