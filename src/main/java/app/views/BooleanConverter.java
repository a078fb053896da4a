package app.views;

import android.view.View;

import app.res.Dimens;

/** Visibility of a view from a flag: VISIBLE when true, GONE when false. */
public final class BooleanConverter {
    public static final Dimens dimens = new Dimens();

    public static int toVisibility(boolean visible) {
        return visible ? View.VISIBLE : View.GONE;
    }
}
