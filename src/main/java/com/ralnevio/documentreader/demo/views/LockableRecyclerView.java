package com.ralnevio.documentreader.demo.views;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnevio.documentreader.demo.RegRecyclerView;

public final class LockableRecyclerView extends RegRecyclerView {
    public boolean scrollable = true;

    public LockableRecyclerView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final boolean getScrollable() {
        return this.scrollable;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean fling(int dx, int dy) {
        return this.scrollable && super.fling(dx, dy);
    }
}
