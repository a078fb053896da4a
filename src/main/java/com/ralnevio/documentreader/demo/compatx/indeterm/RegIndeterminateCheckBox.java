package com.ralnevio.documentreader.demo.compatx.indeterm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * Check box of a group header; the two-argument constructor lets layouts inflate it. Its state is
 * 1 when all of the group is selected, 0 when none is and 2 when only part is; only 1 shows checked.
 */
public class RegIndeterminateCheckBox extends AppCompatCheckBox {
    public int state;

    public RegIndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        this.state = state;
        setChecked(state == 1);
    }
}
