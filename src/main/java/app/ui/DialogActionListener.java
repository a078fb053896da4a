/*
 * Dialog button handler in which the action code picks one of three unrelated reactions, with
 * target and payload cast to the types that code expects. Code 0 closes a ScanFragment's progress
 * dialog, drops its camera-ready observers and clears its scan flag. Code 1 re-enables the results
 * face button and marks the scan result completed. Any other code resets the reader settings while
 * keeping the scenario and a few preferences, then reloads them, refreshes the settings list and
 * stops the BLE service.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.lifecycle.LifecycleOwner;

import app.results.BaseItemHolder;
import app.results.BoundItemViewHolder;
import app.results.DocumentReaderHolder;
import app.results.SettingsAdapter;
import app.results.StatusItem;
import app.util.ScanResult;
import app.util.SdkUtils;
import app.util3.ScanUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralnevio.documentreader.api.ble.RegulaBleService;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

import kotlin.jvm.internal.Intrinsics;

/**
 * The caller must pair each action code with matching target and payload types, because a mismatch
 * fails with ClassCastException at the cast.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object target;
    public final Object payload;

    public DialogActionListener(int action, Object target, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int action = this.action;
        Object payload = this.payload;
        Object target = this.target;

        switch (action)
        {
            case 0:
            {
                ScanFragment scanFragment = (ScanFragment) target;
                Context appContext = (Context) payload;
                Dialog progressDialog = scanFragment.progressDialog;
                progressDialog.dismiss();

                // The payload must be a LifecycleOwner. removeObservers detaches only the
                // observers registered with that owner.
                scanFragment.cameraReadyData.removeObservers((LifecycleOwner) appContext);
                // Clearing the flag after the dismiss marks the fragment as ready to start another
                // scan.
                scanFragment.scanInProgress = false;
                return;
            }

            case 1:
            {
                ResultsActivityTabbed resultsActivityTabbed = (ResultsActivityTabbed) target;
                ScanResult processedScanResult = (ScanResult) payload;

                ImageButton faceButton = resultsActivityTabbed.faceBtn;
                boolean startCapture = true;
                faceButton.setEnabled(startCapture);

                // The same true value that re-enables the button also marks the scan result
                // completed.
                processedScanResult.completed = startCapture;
                return;
            }

            default:
            {
                // Reached for every code other than 0 and 1.
                BaseItemHolder baseItemHolder = (BoundItemViewHolder) target;
                DocumentReaderHolder statusItem = (DocumentReaderHolder) payload;
                int defaultKind = BoundItemViewHolder.DEFAULT_KIND;

                Intrinsics.checkNotNullParameter(baseItemHolder, "this$0");
                Intrinsics.checkNotNullParameter(statusItem, "$base");

                Bundle eventBundle = new Bundle();
                eventBundle.putString("Action", "Reset");

                Context appContext = baseItemHolder.context;
                FirebaseAnalytics.getInstance(appContext).logEvent("Reset_Settings", eventBundle);

                // The scenario is read before resetState and written back afterwards, so it is the
                // one session parameter that survives the reset.
                String scenario = DocumentReaderImpl.getInstance().sessionParams.getScenario();
                Intrinsics.checkNotNullExpressionValue(scenario, "Instance().processParams().getScenario()");
                DocumentReaderImpl.getInstance().resetState();
                DocumentReaderImpl.getInstance().sessionParams.scenario = scenario;

                // Mode 0 is MODE_PRIVATE. The last update version and the verification-status flag
                // are read here, before clear() erases them.
                SharedPreferences sharedPrefs = appContext.getSharedPreferences("preferences", 0);
                String lastVersion = sharedPrefs.getString("appLastUpdateVersion", null);
                boolean showVerificationStatuses = sharedPrefs.getBoolean("showVerificationStatusesDemo", true);
                SharedPreferences.Editor prefEditor = sharedPrefs.edit();

                // Order matters: clear first, then write back showDemo as false and the two values
                // saved above. Any other key is gone after this.
                prefEditor.clear().apply();
                prefEditor.putBoolean("showDemo", false).apply();
                prefEditor.putString("appLastUpdateVersion", lastVersion).apply();
                prefEditor.putBoolean("showVerificationStatusesDemo", showVerificationStatuses).apply();
                SdkUtils.setWebUrl("");
                // The preferences are fetched again after the writes, so loadPreferences sees the
                // reset values.
                SharedPreferences sharedPrefsReloaded = appContext.getSharedPreferences("preferences", 0);
                ScanUtils.loadPreferences(sharedPrefsReloaded);

                SettingsAdapter settingsAdapter = ((StatusItem) statusItem).status;
                // The range covers all but the last item. With 10 items, positions 0 through 8 are
                // refreshed.
                int itemCount = settingsAdapter.getItemCount() - 1;
                settingsAdapter.notifyItemRangeChanged(0, itemCount);
                // The BLE service is stopped only after the preferences and the list have been
                // reset.
                Intent stopBleService = new Intent(appContext, RegulaBleService.class);
                appContext.stopService(stopBleService);
                return;
            }
        }

    }
}
