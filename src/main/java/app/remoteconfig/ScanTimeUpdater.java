package app.remoteconfig;

import android.util.Log;

import app.reader.CompletionListener;
import app.ui.ScanFragment;

import callbacks.SessionCallback;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Completion of the package finalization that the scan screen starts before its next scan: logs
 * the outcome with the elapsed time (startTime from System.currentTimeMillis()) and lets the
 * waiting camera start (cameraReadyData false).
 */
public final class ScanTimeUpdater implements CompletionListener, SessionCallback {
    public final long startTime;
    public final ScanFragment fragment;

    public ScanTimeUpdater(long startTime, ScanFragment fragment) {
        this.startTime = startTime;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(DocumentReaderException error) {
        String message = error != null ? "Failed to finalize package " + error.getMessage() : "Finalize package is done";
        Log.d("ScanFragment", message + " " + (System.currentTimeMillis() - startTime) + "ms");
        fragment.cameraReadyData.postValue(false);
    }
}
