package com.ralnevio.documentreader.demo.compatx.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box of a group header; the two-argument constructor lets layouts inflate it.
 */
public class RegIndeterminateCheckBox extends AppCompatCheckBox {
    public RegIndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
