package com.google.android.gms.internal.clearcut;

/**
 * The app's own class (not a Play services class): kind 2 is one item of the chip's raw data
 * (ReaderResult.extras): its data and its field type.
 */
public final class RawDataItem {
    public final int kind;
    public String data;
    public int fieldType;

    public RawDataItem(int kind) {
        this.kind = kind;
    }
}
