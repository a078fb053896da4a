/*
 * Completion callback that logs how long package finalization took, measured from the start time
 * given at construction, with either a failure or a success message.
 */
package app.ui;

import android.util.Log;

import app.reader.CompletionListener;

import callbacks.SessionCallback;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

public final class FinalizeCallback implements CompletionListener, SessionCallback {
    public final long startTime;

    public FinalizeCallback(long j) {
        this.startTime = j;
    }

    @Override
    public final void onComplete(DocumentReaderException documentReaderException) {
        // The log line is the message, a space, then the elapsed milliseconds; e.g. a start time
        // of 1000 and a clock of 1250 on success gives "Finalize package is done 250ms".
        String message;
        StringBuilder sb = new StringBuilder();
        if (documentReaderException != null) {
            StringBuilder sb2 = new StringBuilder("Failed to finalize package ");
            sb2.append(documentReaderException.getMessage());
            message = sb2.toString();
        } else {
            message = "Finalize package is done";
        }
        sb.append(message);
        sb.append(" ");
        sb.append(System.currentTimeMillis() - this.startTime);
        sb.append("ms");
        Log.d("ResultsActivityTabbed", sb.toString());
    }
}
