package com.ralnevio.documentreader.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public final class LockableNestedScrollView extends NestedScrollView {
    public boolean scrollable = true;

    public LockableNestedScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final boolean getScrollable() {
        return this.scrollable;
    }

    public final void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Returning false from both touch handlers means this view never intercepts or handles touches
     * itself, whatever scrollable holds.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void onNestedScroll(View v, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (this.scrollable) {
            super.onNestedScroll(v, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }
}
