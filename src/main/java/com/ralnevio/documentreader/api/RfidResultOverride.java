package com.ralnevio.documentreader.api;

/** A chip result code that the next forwarded result takes instead of its own (AppResourceHelper.pendingRfidOverride). */
public final class RfidResultOverride {
    public final int code;

    public RfidResultOverride(int code) {
        this.code = code;
    }
}
