/*
 * Runs on the main executor after the core init command and turns its outcome into the reader
 * callback. A missing core reply gives false. A reply that asks for the database download calls
 * session.initialize again with a mode 1 NativeInitCallback, which defers the final answer until
 * that path completes. Any other reply gives true at once.
 */
package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import app.callback.ReaderCallback;

public final class ProcessedDataRunnable implements Runnable {
    public final ImageHolder core;
    public final boolean hasData;
    public final boolean downloadDb;

    public ProcessedDataRunnable(ImageHolder dbInitContext, boolean hasData, boolean downloadDb) {
        core = dbInitContext;
        this.hasData = hasData;
        this.downloadDb = downloadDb;
    }

    @Override
    public void run() {
        ReaderCallback callback = this.core.callback;
        if (hasData) {
            if (downloadDb) {
                this.core.session.initialize(this.core.context, null, new NativeInitCallback(
                        this.core.session, callback, this.core.context, this.core.path, 1));
            } else {
                callback.onComplete(true);
            }
        } else {
            new DocumentReaderException(500, "Processed core data cannot be null");
            callback.onComplete(false);
        }
    }
}
