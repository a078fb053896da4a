/*
 * A CheckedTextView whose check mark sits on the start side. The constructor writes Gravity.START
 * into the private mCheckMarkGravity field through reflection.
 */
package com.ralnevio.documentreader.demo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.lang.reflect.Field;

public class RegCheckedTextView extends AppCompatCheckedTextView {
    public RegCheckedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            // Two getSuperclass steps from RegCheckedTextView reach CheckedTextView, which
            // declares this field. A failed lookup or write is only printed, and construction
            // still completes.
            Field mCheckMarkGravity = getClass().getSuperclass().getSuperclass().getDeclaredField("mCheckMarkGravity");
            mCheckMarkGravity.setAccessible(true);
            mCheckMarkGravity.set(this, Gravity.START);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
