package com.google.android.material.datepicker;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * The app's own class (not a Material class): the view binding shared by layouts with a
 * ConstraintLayout root and seven views in layout order; kind names the layout (2 BLE device
 * item, 3 whats_new_layout).
 */
public final class d_2 {
    public final ConstraintLayout root;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final int kind;

    public d_2(ConstraintLayout root, Object c, Object d, Object e, Object f, Object g, Object h, Object i, int kind) {
        this.root = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.kind = kind;
    }

    public ConstraintLayout b() {
        return root;
    }
}
