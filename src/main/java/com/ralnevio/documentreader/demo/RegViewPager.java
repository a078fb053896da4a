/*
 * A ViewPager subclass that adds no behavior; its two-argument constructor allows XML inflation.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class RegViewPager extends ViewPager {
    public RegViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
