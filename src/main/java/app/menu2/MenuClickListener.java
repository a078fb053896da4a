/*
 * Handles clicks on the menu screen's buttons, one listener per button, choosing the action by the
 * index given at construction. Indices 0 to 4 log an analytics event with source "Menu" and open a
 * URL read from a string resource. Index 5 opens settings without logging, while 6 and 7 log and
 * then open the verification-status and about screens. Any other index logs a share event and
 * sends the store link through a system share chooser. owner.value is cast to MenuActivity on
 * every click, so a value of another type throws ClassCastException only when the user taps.
 */
package app.menu2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import regula.face.Wrapper;
import app.util.SdkUtils;
import app.util2.AppHelper;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.AboutActivity;
import com.ralnevio.documentreader.demo.CheckStatusesActivity;
import com.ralnevio.documentreader.demo.MenuActivity;
import com.ralnevio.documentreader.demo.SettingsActivity;

final public class MenuClickListener implements View.OnClickListener {

    // index selects the menu button served; owner.value holds the MenuActivity.
    public final int index; public final Wrapper owner;

    public MenuClickListener(Wrapper owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        switch (index) {
        case 0:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "Visit_Privacy_Policy", "Menu"
                );
                // Cases 0 to 4 repeat one pattern that differs only in the event name and string
                // resource. Each passes the application context, not the activity, and gives the
                // same resolved string as both arguments of openUrl.
                Context applicationContext0 = ((MenuActivity) owner.value)
                        .getApplicationContext();
                String string = ((MenuActivity) owner.value).getString(
                        R.string.linkPrivacy
                );
                AppHelper.openUrl(applicationContext0, string, string);
                return;
            }
        case 1:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "Visit_Mobile_Website", "Menu"
                );
                Context applicationContext1 = ((MenuActivity) owner.value)
                        .getApplicationContext();
                String string = ((MenuActivity) owner.value).getString(
                        R.string.linkRegula
                );
                AppHelper.openUrl(applicationContext1, string, string);
                return;
            }
        case 2:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "View_On_Store", "Menu"
                );
                Context applicationContext2 = ((MenuActivity) owner.value)
                        .getApplicationContext();
                String string = ((MenuActivity) owner.value).getString(
                        R.string.linkVisitPlayStore
                );
                AppHelper.openUrl(applicationContext2, string, string);
                return;
            }
        case 3:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "Visit_Contact_Sales", "Menu"
                );
                Context applicationContext3 = ((MenuActivity) owner.value)
                        .getApplicationContext();
                String string = ((MenuActivity) owner.value).getString(
                        R.string.strPipedriveServiceURLAndroid
                );
                AppHelper.openUrl(applicationContext3, string, string);
                return;
            }
        case 4:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "Visit_Send_Feedback", "Menu"
                );
                Context applicationContext4 = ((MenuActivity) owner.value)
                        .getApplicationContext();
                String string = ((MenuActivity) owner.value).getString(
                        R.string.linkSendFeedback
                );
                AppHelper.openUrl(applicationContext4, string, string);
                return;
            }
        // Settings is the only action that opens without logging an event first.
        case 5:
            {
                ((MenuActivity) owner.value).startActivity(
                        new Intent(
                                (MenuActivity) owner.value,
                                SettingsActivity.class
                        )
                );
                return;
            }
        // Screen launches use the activity itself as the Intent's context, whereas the URL cases
        // hand openUrl the application context.
        case 6:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "Visit_Verification_Statuses", "Menu"
                );
                ((MenuActivity) owner.value).startActivity(
                        new Intent(
                                (MenuActivity) owner.value,
                                CheckStatusesActivity.class
                        )
                );
                return;
            }
        case 7:
            {
                SdkUtils.logEventWithSource(
                        (MenuActivity) owner.value, "Visit_About_App", "Menu"
                );
                ((MenuActivity) owner.value).startActivity(
                        new Intent(
                                (MenuActivity) owner.value,
                                AboutActivity.class
                        )
                );
                return;
            }
        }
        // This is reached only when index matches no case, such as 8 or a negative value, because
        // every case above returns.
        SdkUtils.logEventWithSource(
                (MenuActivity) owner.value, "Visit_Share_App", "Menu"
        );
        // ACTION_SEND with type text/plain and the Play Store link as EXTRA_TEXT lets the user
        // pick any app that accepts shared text.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra(
                "android.intent.extra.TEXT",
                ((MenuActivity) owner.value)
                        .getString(R.string.linkPlayStore)
        );
        intent.setType("text/plain");
        // A null title leaves the chooser with the system's default heading.
        Intent chooser = Intent
                .createChooser(intent, null);
        ((MenuActivity) owner.value).startActivity(chooser);
    }
}
