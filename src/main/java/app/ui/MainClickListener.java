/*
 * Click handler for the main screen whose action code, fixed at construction, picks one of two
 * behaviours. Action 0 logs an analytics event tagged with the Home source and opens the website
 * link resource. Any other code clears the stored update request date and asks the activity's Play
 * Core update client to install an update that has already been downloaded.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;

import com.google.android.play.core.appupdate.AppUpdateManager;
import app.util.SdkUtils;
import app.util2.AppHelper;

public final class MainClickListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public MainClickListener(MainActivity mainActivity, int i) {
		this.action = i;
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		int i = this.action;
		MainActivity mainActivity = this.activity;
		// 0 opens the website, anything else completes a downloaded app update
		switch (i) {
			case 0:
				SdkUtils.logEventWithSource(mainActivity, "Visit_Mobile_Website", "Home");
				String string = mainActivity.getString(R.string.linkRegula);
				AppHelper.openUrl(mainActivity, string, string);
				return;
			default:
				// The preference entry is removed before completeUpdate, and it is removed even
				// when the update client is null.
				SharedPreferences preferences = AppHelper.getRateSharedPreferences(mainActivity);
				if (preferences != null) {
					SharedPreferences.Editor edit = preferences.edit();
					edit.remove("update_request_date");
					edit.apply();
				}
				AppUpdateManager updateClient = mainActivity.client;
				if (updateClient != null) {
					updateClient.completeUpdate();
					return;
				}
				return;
		}
	}
}
