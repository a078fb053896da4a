/*
 * Wraps a caught exception in a DocumentReaderException and reports it to the callback as action 4
 * with no result. Every mode takes the same action. CoreProcessor posts it with mode 2 when
 * converting a bitmap to bytes throws.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.ResultCallback;

public final class ExceptionNotifier implements Runnable {
    public final ResultCallback callback;
    public final Exception exception;
    public final int mode;

    public ExceptionNotifier(ResultCallback resultCallback, Exception e, int mode) {
        this.mode = mode;
        callback = resultCallback;
        exception = e;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                callback.onResult(4, null, new DocumentReaderException(exception));
                break;
            case 1:
                callback.onResult(4, null,
                        new DocumentReaderException(exception));
                break;
            default:
                callback.onResult(4, null, new DocumentReaderException(exception));
        }
    }
}
