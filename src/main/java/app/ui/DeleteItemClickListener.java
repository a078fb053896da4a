/*
 * Handles the positive button of the delete dialog for one row of SendLogsFragment2: it passes
 * that LogFolder's label to AppHelper.deleteRecursively, drops the entry from logFolders and
 * refreshes the empty state.
 */
package app.ui;

import android.content.DialogInterface;

import app.util2.AppHelper;

import java.util.ArrayList;

public final class DeleteItemClickListener implements DialogInterface.OnClickListener {
    public final ItemLongClickListener owner;
    public final int position;

    public DeleteItemClickListener(ItemLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SendLogsFragment2 fragment = owner.owner;
        ArrayList logFolders = fragment.logFolders;
        LogFolder logFolder = (LogFolder)logFolders.get(position);
        String label = logFolder.label;
        AppHelper.deleteRecursively(label);
        // position was captured when the dialog opened and indexes the same list for both the
        // lookup and the removal.
        fragment.logFolders.remove(position);
        fragment.updateEmptyState();
        dialog.dismiss();
    }
}
