package com.google.android.gms.internal.clearcut;

/**
 * The app's own class (not a Play services class): kind 2 is one item of the chip's raw data
 * (ReaderResult.extras): a is its data, b its field type.
 */
public final class n1_2 {
    public final int kind;
    public String a;
    public int b;

    public n1_2(int kind) {
        this.kind = kind;
    }
}
