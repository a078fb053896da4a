package app.callback;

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
}
