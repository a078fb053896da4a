/*
 * Receives results for the tabbed results activity, which it holds along with a progress dialog
 * that may be null, both given at construction. Face match completions are passed straight to the
 * activity together with the same dialog. A scan result shows any error message as a toast and
 * closes the dialog, and when a result arrived it stores that result in the session and rebuilds
 * the fields and tabs.
 */
package app.ui;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.result.ScanResult;
import callbacks.ResultCallback;
import callbacks.ScanCallback;
import app.util3.ScanUtils;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.demo.ResultsActivityTabbed;

/**
 * Callback for scan completion
 */
public final class ScanCompletionCallback implements ResultCallback, ScanCallback {
    public final ResultsActivityTabbed activity;

    public final ProgressDialog progressDialog;

    public ScanCompletionCallback(ResultsActivityTabbed activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onCompleted(int action, app.util.ScanResult result, String message) {
        activity.onFaceMatchResult(progressDialog, action, result);
    }


    @Override
    public final void onResult(int action, ScanResult result, DocumentReaderException exception) {
        ResultsActivityTabbed tabbed = activity;
        if (exception != null && exception.getMessage() != null)
            Toast.makeText(tabbed, exception.getMessage(), Toast.LENGTH_SHORT).show();

        if (progressDialog != null)
            progressDialog.dismiss();

        // A result and an error may both be present; the toast and the dismissal happen first, and
        // the refresh still runs whenever a result came back.
        if (result != null) { //refresh UI with new scan results
            ScanUtils.updateSessionState(app.util.ScanResult.fromResult(result));
            tabbed.populateFields();
            tabbed.setupResultTabs();
        }
    }
}
