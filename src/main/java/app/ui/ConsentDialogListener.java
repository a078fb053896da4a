/*
 * Handles a click in the help-improve consent dialog. Kind 0 only logs the refusal. Any other kind
 * logs the acceptance, stores the consent flag in the activity's preferences and then starts
 * processing the document images.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.SdkUtils;

import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

public final class ConsentDialogListener implements DialogInterface.OnClickListener {
    public final int kind; // 0 = "Do not send", otherwise "Send"
    public final ResultsActivityTabbed activity;

    public ConsentDialogListener(ResultsActivityTabbed activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int kind0 = this.kind;
        ResultsActivityTabbed outer = this.activity;

        switch (kind0) {
            case 0: {
                ResultsActivityTabbed activityT = outer;
                SdkUtils.logEventWithSource(activityT, "Help_Improve_PopUp", "Do not send");
                return;
            }
            // Every kind other than 0 counts as sending, negative values included.
            default: {
                ResultsActivityTabbed activityT = outer;
                SdkUtils.logEventWithSource(activityT, "Help_Improve_PopUp", "Send");
                // The flag is stored before processing starts, not after it.
                activityT.prefs.edit().putBoolean("consentSendingUnknownDocs", true).apply();
                activityT.processDocumentImages();
                return;
            }
        }
    }
}
