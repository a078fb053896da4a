package app.ui;

import android.content.SharedPreferences;
import android.view.View;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.MainActivity;

import app.tasks.ReviewTask;
import app.update.UpdateClient;
import app.update.UpdateRequest;
import app.update.UpdateService;
import app.update.connection.RemoteConnection;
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
			// update_request_date is cleared first, so it is removed even when there is no client
			// or no connection.
			default:
				SharedPreferences preferences = AppHelper.getRateSharedPreferences(mainActivity);
				if (preferences != null) {
					SharedPreferences.Editor edit = preferences.edit();
					edit.remove("update_request_date");
					edit.apply();
				}
				UpdateClient updateClient = mainActivity.client;
				// With no update client, nothing runs beyond clearing the preference.
				if (updateClient != null) {
					String packageName = updateClient.context.getPackageName();
					UpdateService updateService = updateClient.service;
					RemoteConnection connection = updateService.connection;
					// Without a connection, unavailable() is called and no request is posted.
					if (connection == null) {
						UpdateService.unavailable();
						return;
					}
					Object[] objArr = {packageName};
					UpdateService.logger.info("completeUpdate(%s)", objArr);
					ReviewTask reviewTask = new ReviewTask();
					// Kind 1 carries the package name. Kind 2 wraps it with the connection and is
					// posted to the connection's handler. The same ReviewTask fills both task
					// slots in each request.
					UpdateRequest updateRequest = new UpdateRequest(updateService, reviewTask, reviewTask, packageName, 1);
					UpdateRequest postedRequest = new UpdateRequest(connection, reviewTask, reviewTask, updateRequest, 2);
					connection.getHandler().post(postedRequest);
					return;
				}
				return;
		}
	}
}
