/*
 * An AppBarLayout subclass that adds no behavior; its two-argument constructor allows XML
 * inflation.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class RegAppBarLayout extends AppBarLayout {
    public RegAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
