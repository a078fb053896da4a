package com.ralnevio.documentreader.api;

import com.ralnevio.documentreader.api.errors.DocumentReaderException;

/**
 * Callback interface for asynchronous SDK initialization.
 */
public interface InitCompletion {
    /**
     * Called when initialization completes.
     *
     * @param success {@code true} if initialization was successful
     * @param error   an exception describing the failure, or {@code null} on success
     */
    void onComplete(boolean success, DocumentReaderException error);
}
