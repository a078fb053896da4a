/*
 * Serves as one click handler for three different dialogs, where the action code picks both the
 * branch and the runtime type the target is cast to. Code 0 treats the target as a scan results
 * fragment: it deletes the stored folder of every selected result, then reloads and regroups the
 * list. Code 1 treats it as a log-sending fragment and deletes all of its log folders. Any other
 * code treats it as an item view holder and records a cancel analytics event.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import app.results.BaseItemHolder;
import app.results.BoundItemViewHolder;
import app.results.ScanResultsAdapter;
import app.menu.EnumUtils;
import app.util2.AppHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ResultsDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;

    public final Object target;

    public ResultsDialogClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        int action = this.action;
        Object target = this.target;

        switch (action) {
            case 0:
                ScanResultsFragment fragment = (ScanResultsFragment) target;
                ScanResultsAdapter adapter = fragment.resultsAdapter;
                ArrayList<String> targetsToRemove = new ArrayList<>(adapter.selectedIds);

                for (String nextId : targetsToRemove) {
                    // Each selected id is resolved to a folder under ScanResults in the app's
                    // external files directory, and that whole folder is removed.
                    File folder = new File(fragment.getContext().getExternalFilesDir(null), EnumUtils.concatStrings("ScanResults/", nextId));
                    AppHelper.deleteRecursively(folder.getPath());
                }

                targetsToRemove.clear();
                Context context = fragment.getContext();

                if (context != null) {
                    // After the per-id deletes, the folders they left empty under ScanResults go
                    // too. This step is skipped when there is no context.
                    File combinedPath = new File(context.getExternalFilesDir(null), "ScanResults");
                    ScanResultsFragment.deleteEmptyFolders(combinedPath);
                }

                // Results are reloaded from storage, the adapter's groups are rebuilt from them,
                // and the whole list is redrawn, so deleted entries disappear.
                fragment.loadScanResults();
                fragment.resultsAdapter.buildGroups(fragment.scanResults);
                fragment.resultsAdapter.notifyDataSetChanged();
                return;
            case 1:
                SendLogsFragment2 sendLogsFragment = (SendLogsFragment2) target;

                // With no folder list, nothing is deleted or refreshed, but the dialog is still
                // dismissed below.
                if (sendLogsFragment.logFolders != null) {
                    for (LogFolder currentFolder : sendLogsFragment.logFolders) {
                        // Each folder's label is passed as the path to delete, and the list is
                        // emptied afterwards so the adapter and the empty-state view show no logs.
                        AppHelper.deleteRecursively(currentFolder.label);
                    }
                    sendLogsFragment.logFolders.clear();
                    sendLogsFragment.logsAdapter.notifyDataSetChanged();
                    sendLogsFragment.updateEmptyState();
                }
                dialog.dismiss();
                return;
            default:
                BaseItemHolder holder = (BoundItemViewHolder) target;

                Intrinsics.checkNotNullParameter(holder, "this$0");
                Bundle bundle = new Bundle();
                bundle.putString("Action", "Cancel");
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(holder.context);
                firebaseAnalytics.logEvent("Reset_Settings", bundle);
        }
    }
}
