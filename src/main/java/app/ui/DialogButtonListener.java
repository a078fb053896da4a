/*
 * Handles a dialog button click for MainActivity, choosing the behaviour from the action code
 * fixed at construction and ignoring which button was pressed. Code 0 closes the dialog and
 * finishes the activity. Any other code clears the activity's errorShown flag, closes the dialog
 * and opens SettingsAuthenticatorActivity through the activity's resultLauncher with the
 * "ignoreIsReady" extra set to true.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.ralnevio.documentreader.demo.MainActivity;
import com.ralnevio.documentreader.demo.SettingsAuthenticatorActivity;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;
    public final MainActivity activity;

    public DialogButtonListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (action) {
            case 0: {
                dialog.dismiss();
                activity.finish();
                return;
            }
            default: {
                activity.errorShown = false;
                dialog.dismiss();
                Intent intent = new Intent(activity, SettingsAuthenticatorActivity.class).putExtra("ignoreIsReady", true);
                activity.resultLauncher.launch(intent);
                return;
            }
        }
    }
}
