/*
 * Debug-settings click handler: code 0 opens SendLogsActivity with the action "sendLogFromList",
 * and any other code opens JsonViewerActivity. Both branches check that the activity is non-null
 * before building the intent.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnevio.documentreader.demo.JsonViewerActivity;
import com.ralnevio.documentreader.demo.SendLogsActivity;
import com.ralnevio.documentreader.demo.SettingsDebugActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsDebugClickListener implements View.OnClickListener {
    public final int action;
    public final SettingsDebugActivity activity;

    public SettingsDebugClickListener(SettingsDebugActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        Context activity = this.activity;

        switch (action)
        {
            case 0:
            {
                int zero = SettingsDebugActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                String pathToSendLogsA = "sendLogFromList";

                Intent sendLogsActivityIntent = new Intent(activity, SendLogsActivity.class);
                // The action string tells SendLogsActivity which mode to use. Unlike the
                // single-log intent in ReportClickListener, this one carries no path or size
                // extras.
                sendLogsActivityIntent.setAction(pathToSendLogsA);

                activity.startActivity(sendLogsActivityIntent);

                break;
            }
            // Every non-zero code lands here.
            default: {
                int zero = SettingsDebugActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");

                Intent jsonViewerActivityIntent = new Intent(activity, JsonViewerActivity.class);

                activity.startActivity(jsonViewerActivityIntent);

                break;
            }
        }

    }
}
