package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds no behaviour; the two-argument constructor lets layouts inflate it.
 */
public class RegRecyclerView extends RecyclerView {
    public RegRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
