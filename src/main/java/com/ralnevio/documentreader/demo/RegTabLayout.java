/*
 * A TabLayout subclass that adds no behavior; its two-argument constructor allows XML inflation.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class RegTabLayout extends TabLayout {
    public RegTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
