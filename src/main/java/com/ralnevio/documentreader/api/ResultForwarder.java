/*
 * Passes results on to a delegate callback. Mode 0 re-posts the call to the main looper through a
 * mode 0 CompletionRunnable. Other modes apply a one-shot override to the result's pageCount and
 * then forward the result on the current thread. The incoming action is replaced with 4 when
 * pageCount is not 1, and with 0 otherwise.
 */
package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.ResultCallback;
import app.support3.AppResourceHelper;
import logging.Logger2;
import app.result.ScanResult;

public final class ResultForwarder implements ResultCallback {
    public final ResultCallback delegate;
    public final int mode;

    public ResultForwarder(ResultCallback resultCallback, int mode) {
        this.mode = mode;
        delegate = resultCallback;
    }

    @Override
    public void onResult(int action, ScanResult scanResult, DocumentReaderException documentReaderException) {
        switch (mode) {
            case 0:
                new Handler(Looper.getMainLooper()).post(new CompletionRunnable(delegate, action, scanResult, documentReaderException, 0));
                return;
            default:
                // Apply a pending rfid result code override once, then clear it
                RfidResultOverride override = AppResourceHelper.pendingRfidOverride;
                // The pending override is cleared even when scanResult is null, so the next result
                // consumes it either way.
                if (override != null) {
                    int status = override.code;
                    if (scanResult != null) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Replaced rfidResult code from " + scanResult.pageCount + " to " + status);
                        scanResult.pageCount = status;
                    }
                    AppResourceHelper.pendingRfidOverride = null;
                }

                // The forwarded action depends only on pageCount, not on the incoming action. For
                // example, with pageCount 1 the action is 0. An override code of 3 sets pageCount
                // to 3, so the action is 4. A null result gives action 0.
                int forwardedAction = 0;
                if (scanResult != null && scanResult.pageCount != 1) {
                    forwardedAction = 4;
                }
                delegate.onResult(forwardedAction, scanResult, documentReaderException);
                return;
        }
    }
}
