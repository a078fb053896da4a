package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import callbacks.BooleanCallback;
import initialization.InitResultListener;

/**
 * Completes core init. Without core data it reports failure. With data it reports success, or
 * starts a second reader initialization when a database download is flagged.
 */
public final class ProcessedDataRunnable implements Runnable {
    public final DbInitContext core;
    public final boolean hasData;
    public final boolean downloadDb;

    public ProcessedDataRunnable(DbInitContext dbInitContext, boolean hasData, boolean downloadDb) {
        core = dbInitContext;
        this.hasData = hasData;
        this.downloadDb = downloadDb;
    }

    @Override
    public void run() {
        BooleanCallback callback = this.core.callback;
        if (hasData) {
            if (downloadDb) {
                // The chained callback uses mode 1, which starts the database initializer instead
                // of reporting success here.
                this.core.reader.initialize(this.core.context, null, new NativeInitCallback(
                        this.core.reader, callback, this.core.context, this.core.path, 1));
            } else {
                ((InitResultListener) callback).onInitialized(true);
            }
        } else {
            new DocumentReaderException(500, "Processed core data cannot be null");
            ((InitResultListener) callback).onInitialized(false);
        }
    }
}
