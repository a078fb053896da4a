/*
 * Converts a bitmap to ARGB bytes and passes them, with the request and flags, to the engine's
 * processFrame, returning its result. When conversion fails, it clears ViewFinder's cached frame,
 * result and params, posts the failure to the callback on the engine's main executor, and returns
 * null. An OutOfMemoryError is wrapped as DocumentReaderException code 1000, while other
 * exceptions go through ExceptionNotifier.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import java.util.concurrent.Executor;

import callbacks.ResultCallback;
import logging.Logger2;
import input.ViewFinder;
import app.request.OneShotRequest;
import app.camera.DocumentUtils;

/**
 * Task for processing a bitmap
 */
public final class BitmapProcessor implements ProcessParamsSource {

    public final CoreProcessor engine;
    public final Bitmap bitmap;
    public final ResultCallback callback;
    public final OneShotRequest params;
    /**
     * Passed unchanged to processFrame as its third argument.
     */
    public final int flags;

    public BitmapProcessor(CoreProcessor engine, Bitmap bitmap,
                           ResultCallback callback,
                           OneShotRequest params, int flags) {
        this.engine = engine;
        this.bitmap = bitmap;
        this.callback = callback;
        this.params = params;
        this.flags = flags;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        // If conversion throws, the failure is posted and processFrame is not called.
        byte[] buffer = null;

        try {
            buffer = DocumentUtils.bitmapToArgbBytes(bitmap);
        } catch (OutOfMemoryError error) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log(error.getMessage());

            // The OutOfMemoryError is kept as the cause, so the callback can see the original
            // failure.
            Throwable exc = new DocumentReaderException(1000);
            exc.initCause(error);
            // Both failure branches clear these same three static fields before reporting.
            ViewFinder.cachedFrame = null;
            ViewFinder.cachedResult = null;
            ViewFinder.cachedParams = null;

            ((Executor) engine.mainExecutor).execute(new ProcessingTask(7,
                    callback, exc));
            // A null return tells the caller there is no result; the callback is notified on its
            // own executor.
            return null;
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
            ViewFinder.cachedFrame = null;
            ViewFinder.cachedResult = null;
            ViewFinder.cachedParams = null;

            ((Executor) engine.mainExecutor).execute(new ExceptionNotifier(callback, e, 1));
            return null;
        }

        return engine.processFrame(buffer, params, flags);
    }
}
