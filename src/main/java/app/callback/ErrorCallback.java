package app.callback;

import android.os.Handler;
import android.os.Looper;

import app.result.Dimensions;

import callbacks.ResultCallback;

/**
 * Completion of an RFID chip reading: the reading's progress events, then the result as for any
 * reader job.
 */
public abstract class ErrorCallback implements ResultCallback {
    /**
     * A progress event of the reading (its code and value); nothing by default.
     */
    public void onEvent(Dimensions progressEvent) {
    }

    /**
     * A progress event as the reader's transceiver hands it over, on its own thread: onEvent gets
     * it on the main thread.
     */
    public final void onDimensions(Dimensions progressEvent) {
        new Handler(Looper.getMainLooper()).post(() -> onEvent(progressEvent));
    }
}
