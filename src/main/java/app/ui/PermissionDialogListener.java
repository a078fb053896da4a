/*
 * Handles a click in a dialog shown over a scan fragment, branching on the action code fixed at
 * construction: 0 ends the fragment's loading state, and any other value closes the dialog and
 * opens the app's details screen in system settings.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final int action;

    public final ScanFragment owner;

    public PermissionDialogListener(ScanFragment fragment, int operation) {
        action = operation;
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScanFragment fragment = owner;
        switch (action) {
            case 0:
                fragment.dismissLoading();
                return;
            default:
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The package-scheme URI names this app's own package, so settings opens this
                // app's page; requireContext throws if the fragment is not attached.
                intent.setData(Uri.fromParts("package", fragment.requireContext().getPackageName(), null));
                fragment.startActivity(intent);
                return;
        }
    }
}
