/*
 * Holds a reader session, a context, a path and a callback together as one immutable value, so
 * they can be passed as a single object.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;

import app.callback.ReaderCallback;

public final class ImageHolder {
    public final DocumentReaderBase session;
    public final Context context;
    public final String path;
    public final ReaderCallback callback;

    public ImageHolder(DocumentReaderBase session, Context context, String path, ReaderCallback callback) {
        this.session = session;
        this.context = context;
        this.path = path;
        this.callback = callback;
    }
}
