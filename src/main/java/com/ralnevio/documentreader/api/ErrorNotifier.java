/*
 * Reports a fixed failure to a result callback as action 4 with no result. Mode 0 says manual crop
 * is not on in the process params, and mode 1 says the latest results are empty; both use error
 * code 500. Any other mode reports an unsupported scenario with code 2.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.ResultCallback;

public final class ErrorNotifier implements Runnable {
    public final ResultCallback callback;
    public final int mode;

    public ErrorNotifier(ResultCallback resultCallback, int mode) {
        this.mode = mode;
        callback = resultCallback;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                callback.onResult(4, null, new DocumentReaderException(500, "ManualCrop setting is not turn on in the processParams"));
                break;
            case 1:
                callback.onResult(4, null,
                        new DocumentReaderException(500, "Latest document reader results are empty"));
                break;
            default:
                callback.onResult(4, null,
                        new DocumentReaderException(2, "This scenario is not supported"));
        }
    }
}
