/*
 * A text view that draws its text turned a quarter turn: top-to-bottom by default, or
 * bottom-to-top when its vertical gravity is bottom. The constructor fixes the direction once.
 * onMeasure swaps width and height so that a line of text fits the rotated box. onDraw rotates the
 * canvas and draws the text layout itself, without calling super.onDraw.
 */
package com.ralnevio.documentreader.api.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {
    /**
     * Set once in the constructor: true turns the text clockwise, false turns it
     * counter-clockwise.
     */
    final boolean rotateRight;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        // Bottom gravity means the text reads bottom-to-top, so it is laid out from the top and rotated the other way
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            // Keeps the horizontal bits and swaps BOTTOM for TOP, so BOTTOM|CENTER_HORIZONTAL
            // becomes TOP|CENTER_HORIZONTAL.
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotateRight = false;
        } else {
            rotateRight = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Layout layout = getLayout();
        if (layout != null) {
            final TextPaint paint = getPaint();
            // Color and drawable state are copied into the paint by hand because super.onDraw,
            // which would normally set them, is not called.
            paint.setColor(getCurrentTextColor());
            paint.drawableState = getDrawableState();
            canvas.save();
            if (rotateRight) {
                // With the origin at the right edge and a clockwise turn, the text's x axis runs
                // down the view and its y axis runs leftward.
                canvas.translate(getWidth(), 0);
                canvas.rotate(90);
            } else {
                // With the origin at the bottom-left and a counter-clockwise turn, the text runs
                // up the view.
                canvas.translate(0, getHeight());
                canvas.rotate(-90);
            }
            // This runs after the rotation, so left padding moves along the text line and top
            // padding moves across it.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            layout.draw(canvas);
            canvas.restore();
        }
    }

    // Measured with swapped dimensions, since the text is drawn rotated by 90 degrees
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured against the swapped specs, so 300 wide by 40 tall is reported as
        // 40 wide by 300 tall.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
