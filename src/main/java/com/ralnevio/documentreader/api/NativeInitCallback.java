/*
 * Continues reader start-up after the native wrapper reports back. An error or a not-ready state
 * ends in callback.onComplete(false), and only that boolean reaches the caller. When ready, mode 0
 * submits a BackgroundTask3 (mode 6) to the core processor's executor. Its arguments are an
 * Attribute with the core's external and files paths, and an ImageHolder that bundles the core,
 * context, database path and callback. Other modes build a DbInitializer and a
 * ProcessingDependencies bundle, and start a BackgroundTask2 (mode 2) on a new single-thread
 * executor. ProcessedDataRunnable creates the mode 1 instance when the core reply asks for the
 * database download.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.callback.ReaderCallback;
import app.util2.Attribute;

public final class NativeInitCallback implements InitCompletion {
    public final ReaderCallback callback;
    public final Context context;
    public final String dbPath;
    public final DocumentReaderBase core;
    public final int mode;

    public NativeInitCallback(DocumentReaderBase core, ReaderCallback callback, Context context, String dbPath, int mode) {
        this.mode = mode;
        this.core = core;
        this.callback = callback;
        this.context = context;
        this.dbPath = dbPath;
    }

    @Override
    public void onComplete(boolean isReady, DocumentReaderException error) {

        switch (mode) {
            case 0:
                if (error != null) {
                    this.callback.onComplete(false);
                } else if (!isReady) {
                    new DocumentReaderException(500, "Native wrapper is not ready");
                    this.callback.onComplete(false);
                } else {
                    Attribute initData = new Attribute(this.core.externalPath, this.core.filesPath);
                    ImageHolder initContext = new ImageHolder(this.core, this.context, this.dbPath, this.callback);
                    CoreProcessor engine = this.core.engine;
                    ((ExecutorService) engine.executor).submit(new BackgroundTask3(engine, initData, initContext, 6));
                }
                break;
            default:
                if (error != null) {
                    this.callback.onComplete(false);
                } else if (!isReady) {
                    new DocumentReaderException(500, "Native wrapper is not ready");
                    this.callback.onComplete(false);
                } else {
                    try {
                        this.core.listener = new DbInitializer(this.core.filesPath, this.core.externalPath, false);
                        // A fixed pool of five threads whose queue holds at most five tasks. With
                        // the default rejection policy, further submissions throw
                        // RejectedExecutionException.
                        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(5));
                        DbInitializer initializer = this.core.listener;
                        ProcessingDependencies dependencies = new ProcessingDependencies(this.core, executor, this.callback);
                        // Start the database initialization only once
                        if (initializer.executor == null) {
                            (initializer.executor = Executors.newSingleThreadExecutor()).execute(new BackgroundTask2(initializer, this.context, this.dbPath, dependencies, 2));
                        }
                    } catch (Exception e) {
                        // Any failure while setting up the database start clears the core's
                        // listener and reports false.
                        this.core.listener = null;

                        new DocumentReaderException(500, "Cannot start DbDownloadService");
                        this.callback.onComplete(false);
                    }
                }
                break;
        }
    }
}
