/*
 * A LinearLayoutManager subclass that only forwards three constructors to the superclass. The
 * four-argument form is the one RecyclerView uses when a layout manager is named in XML.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RegLinearLayoutManager extends LinearLayoutManager {
    public RegLinearLayoutManager(Context context) {
        super(context);
    }

    public RegLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RegLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
