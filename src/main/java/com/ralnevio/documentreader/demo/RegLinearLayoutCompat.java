/*
 * A LinearLayoutCompat subclass that adds no behavior; its two-argument constructor allows XML
 * inflation.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

public class RegLinearLayoutCompat extends LinearLayoutCompat {
    public RegLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
