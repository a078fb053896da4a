package com.google.android.gms.internal.clearcut;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralnevio.documentreader.R;

/**
 * The app's own class of several roles (not a Play services class): the view binding of the
 * blank list row, whose root is h.
 */
public final class r1_2 {
    public final Object h;

    public r1_2(Object h) {
        this.h = h;
    }

    public static r1_2 q(LayoutInflater inflater, ViewGroup parent) {
        return new r1_2(inflater.inflate(R.layout.rv_blank_item, parent, false));
    }
}
