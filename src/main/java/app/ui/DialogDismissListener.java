/*
 * Runs follow-up work when a dialog closes, chosen by kind. Kind 0 steps a ScanFragment through
 * its queue of popup dialogs one at a time. Any other kind rebuilds the contact-sales dialog of a
 * ResultsActivityTabbed from remote config.
 */
package app.ui;

import android.content.DialogInterface;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import app.document.DialogFactory;
import app.document.PopupDialog;
import app.util2.AppHelper;

import java.util.List;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object target;

    public DialogDismissListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0: {
                ScanFragment fragment = (ScanFragment) target;
                // The index moves past the dialog that just closed. After the first of three
                // dialogs closes it becomes 1; after the third it becomes 3, which fails the size
                // check below.
                fragment.webinarIndex++;
                List dialogs = fragment.webinarDialogs;
                if (dialogs != null && dialogs.size() > fragment.webinarIndex) {
                    fragment.busy = true;
                    PopupDialog dialog = (PopupDialog) dialogs.get(fragment.webinarIndex);
                    // A dialog flagged isDismissing is shown at once; otherwise only its isShowing
                    // flag is set.
                    if (dialog.isDismissing) {
                        dialog.show();
                    } else {
                        dialog.isShowing = true;
                    }
                    ((PopupDialog) fragment.webinarDialogs.get(fragment.webinarIndex)).setOnDismissListener(fragment.webinarDismissListener);
                    return;
                }
                // Queue finished or absent: the index is reset so the next run starts at the first
                // dialog, and busy is cleared.
                fragment.webinarIndex = 0;
                fragment.busy = false;
                break;
            }
            default: {
                ResultsActivityTabbed activity = (ResultsActivityTabbed) target;
                activity.getClass();
                String remoteConfigString = AppHelper.getRemoteConfigString("ContactSalesPopUp");
                // An empty config string leaves the activity with no dialog.
                activity.dialog = remoteConfigString.isEmpty() ? null :
                        DialogFactory.create(activity, R.layout.contact_sales_dialog, remoteConfigString, true);
                break;
            }
        }
    }
}
