/*
 * Shows a single hint line that fades in when a new non-empty hint arrives and disappears at once
 * when the hint is cleared; the constructor only reads the blinking flag from the view's
 * attributes.
 */
package com.ralnevio.facesdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.liveness.StyleableIds;

import liveness.DispatchRunnable;

/**
 * Main view for notifications messages.
 */
public final class NotificationTextView extends AppCompatTextView {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    public String hintText;

    /**
     * Fallback used when the layout gives no blinking attribute.
     */
    private static final boolean DEFAULT_BLINKING = false;

    /**
     * Construct NotificationTextView.
     *
     * @param context of a caller
     * @param attrs set of attributes
     */
    public NotificationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.hintText = "";

        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, StyleableIds.textAttrs, 0, 0);
        try {
            setShowBlinkingAnimation(array.getBoolean(0, DEFAULT_BLINKING));
        } finally {
            array.recycle();
        }
    }

    /**
     * Sets the hint text to be displayed.
     *
     * @param hintText the text to show
     */
    public void setHintText(String hintText) {
        // Repeating the current hint does nothing, so a steady stream of identical hints does not
        // restart the fade. A null stored hint lets any new value through.
        if (this.hintText == null || !this.hintText.equals(hintText)) {
            this.hintText = hintText;
            if (this.hintText != null && !this.hintText.isEmpty()) {
                // Fades to full opacity over 250 ms, then runs DispatchRunnable with code 6 and
                // this hint.
                this.animate().withEndAction(new DispatchRunnable(6, this, hintText)).alpha(1).setDuration(250).start();
            } else {
                this.setAlpha(0);
                this.setVisibility(GONE);
            }
        }
    }

    @SuppressWarnings("EmptyMethod")
    public void setShowBlinkingAnimation(boolean showBlinkingAnimation) { }
}
