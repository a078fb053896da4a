package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose height can be capped (setMaxHeightPx); the two-argument constructor lets
 * layouts inflate it.
 */
public class RegRecyclerView extends RecyclerView {
    /** The tallest this list may be, in pixels; 0 or less means no cap. */
    private int maxHeightPx;

    public RegRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Caps the list's height at this many pixels (0 or less: no cap) and lays it out again. */
    public void setMaxHeightPx(int maxHeightPx) {
        this.maxHeightPx = maxHeightPx;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeightPx > 0 && MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY) {
            int cap = MeasureSpec.getMode(heightSpec) == MeasureSpec.AT_MOST
                    ? Math.min(MeasureSpec.getSize(heightSpec), maxHeightPx) : maxHeightPx;
            heightSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
