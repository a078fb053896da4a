/*
 * One click listener serves several rows of the settings screen, keyed by an action code set at
 * construction. Code 0 opens the authenticator settings and 1 the finger scanner settings. Code 2
 * logs a visit event and opens the image quality link, and any other value opens the advanced
 * settings. Each branch casts the stored activity back to SettingsActivity before using it.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.SettingsActivity;
import com.ralnevio.documentreader.demo.SettingsAdvancedActivity;
import com.ralnevio.documentreader.demo.SettingsAuthenticatorActivity;
import com.ralnevio.documentreader.demo.SettingsFingerScannerActivity;

import app.util.SdkUtils;
import app.util2.AppHelper;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsClickListener implements View.OnClickListener {
    public final SettingsActivity activity;
    public final int action;

    public SettingsClickListener(SettingsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int mode = action;
        // Held here as a Context and cast back in each branch. The cast cannot fail because the
        // field is declared as SettingsActivity.
        Context context = activity;
        switch (mode) {
            case 0: {
                SettingsActivity activity =(SettingsActivity) context;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, SettingsAuthenticatorActivity.class));
                break;
            }
            case 1: {
                SettingsActivity activity = (SettingsActivity) context;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, SettingsFingerScannerActivity.class));
                break;
            }
            case 2: {
                SettingsActivity owner = (SettingsActivity) context;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The visit event is logged with Settings as its source, before the link is
                // opened.
                SdkUtils.logEventWithSource(owner, "Visit_Image_Quality", "Settings");
                Context applicationContext = owner.getApplicationContext();
                String link = owner.getString(R.string.linkImageQuality);
                // The same link string is passed for both URL arguments, and the application
                // context is used rather than the activity.
                AppHelper.openUrl(applicationContext, link, link);
                break;
            }
            default: {
                SettingsActivity activity = (SettingsActivity) context;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.startActivity(new Intent(activity, SettingsAdvancedActivity.class));
                break;
            }
        }
    }
}
