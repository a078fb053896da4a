/*
 * Click handler for the results page. Code 0 sends logs or an anonymous report, and any other code
 * uploads the current document through a background task. For code 0, if any of four debug-save
 * preferences is on, it opens SendLogsActivity for the scenario folder when that folder exists.
 * Otherwise it either processes the document images straight away, when consent was already given,
 * or logs an event and asks for consent in a dialog. The other path shows a progress dialog,
 * checks that the transaction and backend settings are present, and then either runs
 * BackgroundTask on its own thread or reports the error to ScanCompletionCallback.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.result.ScanResult;
import app.result.SdkInfo;
import app.util.SdkUtils;
import app.util2.AppHelper;
import app.util3.ScanUtils;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.BackgroundTask;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;
import com.ralnevio.documentreader.demo.SendLogsActivity;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReportClickListener implements View.OnClickListener {
    public final int action;
    public final ResultsActivityTabbed activity;
    public final ScanResult result;

    public ReportClickListener(ResultsActivityTabbed activity,ScanResult result, int action) {
        this.action = action;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        // This false is the default for every preference read below, so a missing key counts as
        // off.
        boolean debugFalse = false;

        ScanResult result = this.result;
        final ResultsActivityTabbed activity = this.activity;

        switch (action) {
            case 0: {

                SharedPreferences sharedPrefs = activity.prefs;
                boolean debugSaveLogs = sharedPrefs.getBoolean("debugSaveLogs", debugFalse);

                // The consent logic runs only when all four debug flags are off. If any one is on,
                // control skips to the log-folder check below.
                if (!debugSaveLogs) {
                    SharedPreferences sharedPrefsImages = activity.prefs;
                    boolean debugSaveCroppedImages = sharedPrefsImages.getBoolean("debugSaveCroppedImages", debugFalse);

                    if (!debugSaveCroppedImages) {
                        SharedPreferences sharedPrefsImages2 = activity.prefs;
                        boolean debugSaveImages = sharedPrefsImages2.getBoolean("debugSaveImages", debugFalse);

                        if (!debugSaveImages) {

                            SharedPreferences sharedPrefsRFID = activity.prefs;
                            boolean rfidEnabled = sharedPrefsRFID.getBoolean("debugSaveRFIDSession", debugFalse);

                            if (!rfidEnabled) {
                                SharedPreferences sharedPrefs2 = activity.prefs;
                                boolean consentSendingUnknownDocs = sharedPrefs2.getBoolean("consentSendingUnknownDocs", debugFalse);
                                if (consentSendingUnknownDocs) {
                                    activity.processDocumentImages();
                                } else {

                                    SdkUtils.logEventWithSource(activity, "Click_Anonymous_Report", "Results page");
                                    // The dialog's two buttons share ConsentDialogListener with
                                    // codes 0 and 1, one for deny and one for allow.
                                    new AlertDialog.Builder(activity, R.style.RegAlertDialog).setTitle(R.string.PolicyPopup_Title).setMessage(R.string.PolicyPopup_Text).setNegativeButton(R.string.PolicyPopup_DontAllowTitle, new ConsentDialogListener(activity, 0)).setPositiveButton(R.string.PolicyPopup_AllowTitle, new ConsentDialogListener(activity,1)).create().show();

                                }
                                // This return keeps the consent path from going on to the
                                // log-folder send.
                                return;
                            }
                        }
                    }
                }

                // Here the scenario title is used as a filesystem path. The default branch passes
                // the same value to BackgroundTask as a title.
                String foldername = AppHelper.getScenarioTitle(result);
                File file = new File(foldername);
                // When the folder does not exist, the tap does nothing and shows no message.
                if (file.exists()) {
                    Intent sendLogsActivityIntent = new Intent(activity, SendLogsActivity.class);
                    sendLogsActivityIntent.setAction("sendSingleLogItem");
                    sendLogsActivityIntent.putExtra("logsFullPath", file.getPath());
                    // The activity receives both the folder path and its computed size as extras.
                    sendLogsActivityIntent.putExtra("attachmentSize", AppHelper.getFolderSize(file));
                    activity.startActivity(sendLogsActivityIntent);
                }
            }

            break;

            default: {
                activity.getClass();
                // The progress dialog is shown before any validation, and the callback receives it
                // whether the upload runs or fails.
                ProgressDialog dialog = AppHelper.showProgressDialog(activity, R.string.strProcessingDocument, null);
                String title = AppHelper.getScenarioTitle(result);

                ScanCompletionCallback scanCompletionCallback = new ScanCompletionCallback(activity, dialog);

                ScanResult processedScanResult = ScanUtils.getCurrentDocument();

                // the URL can only be read when a backend processing config is set
                String rawURL = DocumentReaderImpl.getInstance().sessionParams.backendParams != null ? (String) DocumentReaderImpl.getInstance().sessionParams.backendParams.serviceUrl : null;

                DocumentReaderException error;
                SdkInfo transactionInfo;

                // The checks run in order and the first failure wins. A document whose extras have
                // a null version reports the missing transactionId even if the URL is also
                // missing.
                if (processedScanResult != null && (transactionInfo = processedScanResult.extras) != null) {

                    if (transactionInfo.version == null) {
                        error = new DocumentReaderException("Not found transactionId");
                    } else if (DocumentReaderImpl.getInstance().sessionParams.backendParams == null) {
                        error = new DocumentReaderException("BackendProcessingConfig is not set");
                    } else if (rawURL != null && !rawURL.isEmpty()) {
                        error = null;
                    } else {
                        error = new DocumentReaderException("Url is empty");
                    }
                }
                else
                {
                    error = new DocumentReaderException("Not found transaction Info");
                }

                if (error == null)
                {
                    // Each tap creates its own single-thread executor. Calling shutdown right
                    // after execute lets the queued task finish, then ends the thread.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Runnable runnable = new BackgroundTask(rawURL, processedScanResult, dialog, title, scanCompletionCallback);

                    executor.execute(runnable);
                    executor.shutdown();
                } else {
                    // Failures are reported on the calling thread with code 4 and a null result,
                    // and no background work is started.
                    scanCompletionCallback.onResult(4, null, error);
                }
                break;
            }
        }

    }
}
