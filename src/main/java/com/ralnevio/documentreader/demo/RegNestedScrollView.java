/*
 * A NestedScrollView subclass that adds no behavior; its two-argument constructor allows XML
 * inflation.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class RegNestedScrollView extends NestedScrollView {
    public RegNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
