/*
 * Click listener that closes the given dialog when its view is tapped. The action number picks a
 * branch, but case 0 and every other value both just dismiss the dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int action;
    public final AlertDialog dialog;

    public DialogDismissClickListener(AlertDialog alertDialog, int i) {
        this.action = i;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AlertDialog alertDialog = this.dialog;
        switch (i) {
            case 0:
                alertDialog.dismiss();
                break;
            default:
                alertDialog.dismiss();
                break;
        }
    }
}
