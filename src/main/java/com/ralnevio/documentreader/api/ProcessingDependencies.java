/*
 * Bundles a reader, a thread pool and a result listener in three final fields typed Object, so
 * users must cast each back to its constructor type.
 */
package com.ralnevio.documentreader.api;

import java.util.concurrent.ThreadPoolExecutor;

import app.callback.ReaderCallback;

public final class ProcessingDependencies {
    public final Object session;
    public final Object executor;
    public final Object listener;

    public ProcessingDependencies(DocumentReaderBase reader, ThreadPoolExecutor threadPool, ReaderCallback processingListener) {
        this.session = reader;
        this.executor = threadPool;
        this.listener = processingListener;
    }
}
