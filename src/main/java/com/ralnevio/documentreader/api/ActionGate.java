/*
 * Routes a scan result to the wrapped callback. The one exception is action 0 while manual crop is
 * on in the reader's session params: that case goes to startIfForeground on the stored session,
 * with the activity context, the callback, the action and the result. Both branches of the mode
 * switch run the same logic, so the mode value does not change the routing.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.ResultCallback;
import app.result.ScanResult;

public final class ActionGate implements ResultCallback {
    public final ResultCallback callback;
    public final Context context;
    public final DocumentReaderImpl session;
    public final int mode;

    public ActionGate(DocumentReaderImpl documentReaderImpl, androidx.fragment.app.FragmentActivity activity, ResultCallback scanFragment, int mode) {
        this.mode = mode;
        session = documentReaderImpl;
        context = activity;
        callback = scanFragment;
    }

    @Override
    public void onResult(int action, ScanResult scanResult, DocumentReaderException documentReaderException) {
        switch (mode) {
            case 0:
                // The manual-crop check reads sessionParams from the DocumentReaderImpl singleton,
                // not from the stored session field. On this path the exception argument is
                // dropped, and only the action and the result reach startIfForeground.
                if (action == 0 && DocumentReaderImpl.getInstance().sessionParams.shouldManualCrop()) {
                    session.startIfForeground(context, callback, action, scanResult);
                } else {
                    callback.onResult(action, scanResult, documentReaderException);
                }
                break;
            default:
                if (action == 0 && DocumentReaderImpl.getInstance().sessionParams.shouldManualCrop()) {
                    session.startIfForeground(context, callback, action, scanResult);
                } else {
                    callback.onResult(action, scanResult, documentReaderException);
                }
                break;
        }
    }
}
