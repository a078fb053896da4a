/*
 * Delivers a stored completion on whichever thread runs it. Modes 0 and 1 treat callback as a
 * ResultCallback and call onResult with the code, the result cast to ScanResult, and the
 * exception. Mode 1 first logs the action through the reader's logger. Any other mode treats
 * callback as a SessionCallback and passes it only the exception.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.SessionCallback;
import callbacks.ResultCallback;
import logging.Logger2;
import app.result.ScanResult;

public final class CompletionRunnable implements Runnable {

    public final int mode;
    public final Object callback;
    public final int code;
    public final Object result;
    public final DocumentReaderException exception;

    public CompletionRunnable(Object callback, int code, Object result, DocumentReaderException exception, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.code = code;
        this.result = result;
        this.exception = exception;
    }

    /**
     * This constructor always sets mode 1, so runnables built with it log the action before they
     * notify.
     */
    public CompletionRunnable(int code, ResultCallback resultCallback, DocumentReaderException documentReaderException, ScanResult scanResult) {
        this.mode = 1;
        this.code = code;
        this.callback = resultCallback;
        this.result = scanResult;
        this.exception = documentReaderException;
    }

    public void run() {
        switch (mode) {
            case 0:
                ((ResultCallback) callback).onResult(code, (ScanResult) result, exception);
                break;
            case 1:
                ResultCallback callback1 = (ResultCallback) callback;
                ScanResult scanResult = (ScanResult) result;
                ((Logger2) com.ralnevio.documentreader.api.DocumentReaderImpl.getInstance().logger).debug("Notify document reader completion with action: " + code);
                callback1.onResult(code, scanResult, exception);
                break;
            default:
                SessionCallback errorCallback = (SessionCallback) callback;
                // A null SessionCallback is skipped. Modes 0 and 1 have no such check and call the
                // callback directly.
                if (errorCallback != null) {
                    errorCallback.onComplete(exception);
                }
        }
    }
}
