/*
 * A ConstraintLayout subclass that adds no behavior; its two-argument constructor allows XML
 * inflation.
 */
package com.ralnevio.documentreader.demo;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RegConstraintLayout extends ConstraintLayout {
    public RegConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
