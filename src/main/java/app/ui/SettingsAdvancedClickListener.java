/*
 * Click handler for the advanced settings screen; the action code given at construction chooses
 * which settings activity opens, and any code other than 0 or 1 falls to the RFID screen.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnevio.documentreader.demo.SettingsAdvancedActivity;
import com.ralnevio.documentreader.demo.SettingsDebugActivity;
import com.ralnevio.documentreader.demo.SettingsImageQAActivity;
import com.ralnevio.documentreader.demo.SettingsRFIDActivity;

public final class SettingsAdvancedClickListener implements View.OnClickListener {
	public final int action;
	public final SettingsAdvancedActivity activity;

	public SettingsAdvancedClickListener(SettingsAdvancedActivity settingsAdvancedActivity, int i) {
		this.action = i;
		this.activity = settingsAdvancedActivity;
	}

	@Override
	public final void onClick(View view) {
		int i = this.action;
		// The activity itself serves as the Context, so startActivity launches into its task
		// without needing FLAG_ACTIVITY_NEW_TASK.
		Context context = this.activity;
		// 0 opens the debug settings, 1 the image QA settings, anything else the RFID settings
		switch (i) {
			case 0:
				// Each branch builds an explicit Intent that names the target activity class.
				context.startActivity(new Intent(context, SettingsDebugActivity.class));
				return;
			case 1:
				context.startActivity(new Intent(context, SettingsImageQAActivity.class));
				return;
			default:
				context.startActivity(new Intent(context, SettingsRFIDActivity.class));
				return;
		}
	}
}
