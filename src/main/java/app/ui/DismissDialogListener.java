/*
 * Dialog button listener that only dismisses its dialog. The actionType given to the constructor
 * picks a switch branch, and every branch, including unknown values, just calls dismiss.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public final int actionType;

    public DismissDialogListener(int i) {
        this.actionType = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (actionType) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
