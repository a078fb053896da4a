/*
 * Click handler for the about screen's link buttons, where the action code chosen at construction
 * picks which link opens. Each branch logs an analytics event with the source "About app", reads
 * link strings from resources and passes them with the application context to AppHelper.openUrl.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.AboutActivity;

import app.util.SdkUtils;
import app.util2.AppHelper;

import kotlin.jvm.internal.Intrinsics;

/**
 * One class serves all four link buttons, and the int code stands in for a separate listener per
 * link. Codes 0, 1 and 2 map to the first three links, and every other value falls to the default
 * branch.
 */
public final class AboutLinkListener implements View.OnClickListener {
    public final int action;
    public final AboutActivity activity;

    public AboutLinkListener(AboutActivity activity, int action) {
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
                // The null check throws before anything is logged or opened, so a null activity
                // produces no analytics event.
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SdkUtils.logEventWithSource(activity,"Visit_Facebook","About app");
                int linkFacebook1 = R.string.linkFacebook1;
                // Each link uses two separate string resources, which openUrl receives as its
                // second and third arguments.
                String linkFacebookStr1 = activity.getString(linkFacebook1);
                int linkFacebook2 = R.string.linkFacebook2;
                String linkFacebookStr2 = activity.getString(linkFacebook2);
                // openUrl is given the application context, not the activity itself.
                Context appContext = activity.getApplicationContext();
                AppHelper.openUrl(appContext, linkFacebookStr1, linkFacebookStr2);
                return;
            }

            case 1:
            {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SdkUtils.logEventWithSource(activity,"Visit_Linkedin","About app");
                int linkLinkDin1 = R.string.linkLinkedin1;
                String linkLinkDinStr1 = activity.getString(linkLinkDin1);
                int linkLinkDin2 = R.string.linkLinkedin2;
                String linkLinkDinStr2 = activity.getString(linkLinkDin2);
                Context appContext = activity.getApplicationContext();
                AppHelper.openUrl(appContext, linkLinkDinStr1, linkLinkDinStr2);
                return;
            }

            case 2:
            {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SdkUtils.logEventWithSource(activity, "Visit_Twitter", "About app");
                int linkTwitter1 = R.string.linkTwitter1;
                String linkTwitterStr1 = activity.getString(linkTwitter1);
                int linkTwitter2 = R.string.linkTwitter2;
                String linkTwitterStr2 = activity.getString(linkTwitter2);
                Context appContext = activity.getApplicationContext();
                AppHelper.openUrl(appContext, linkTwitterStr1, linkTwitterStr2);
                return;
            }

            // The default branch catches any code outside 0–2, so an unexpected value opens this
            // link rather than doing nothing.
            default:
            {
                Intrinsics.checkNotNullParameter(activity, "this$0");
                SdkUtils.logEventWithSource(activity,"Visit_GitHub","About app");
                Context appContext = activity.getApplicationContext();
                int linkGithub = R.string.linkGithub;
                String linkGithubStr = activity.getString(linkGithub);
                // Only one resource exists for this link, so the same string fills both URL
                // arguments, unlike the two-resource pairs above.
                AppHelper.openUrl(appContext, linkGithubStr, linkGithubStr);
                return;
            }
        }


    }
}
