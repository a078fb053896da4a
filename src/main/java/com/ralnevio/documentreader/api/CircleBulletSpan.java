/*
 * Draws a filled circular bullet in the span's color at the start of a paragraph, reserving a
 * 40-pixel leading margin. The paint's color and style are restored afterwards, so the text itself
 * is drawn unchanged.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public final class CircleBulletSpan implements LeadingMarginSpan {
    public final int color;
    /**
     * Shared by every instance and built on first hardware-accelerated draw, since its shape
     * doesn't depend on color.
     */
    public static Path circlePath;

    public CircleBulletSpan(int color) {
        this.color = color;
    }

    public int getLeadingMargin(boolean first) {
        return 40;
    }

    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        // Only the line where the span begins gets a bullet, so wrapped lines of the same
        // paragraph stay indented without one.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldcolor = p.getColor();
            p.setColor(this.color);
            p.setStyle(Paint.Style.FILL);
            if (c.isHardwareAccelerated()) {
                // Hardware-accelerated canvases draw a cached circle path
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0F, 0.0F, 12.0F, Path.Direction.CW);
                }

                c.save();
                // dir is +1 or -1 for text direction, so with x 0 and dir 1 the circle's center
                // sits at 13, vertically halfway between top and bottom.
                c.translate((float) x + (12.0F + 1.0F) * (float) dir, ((float) top + (float) bottom) / 2.0F);
                c.drawPath(circlePath, p);
                c.restore();
            } else {
                // The software path draws a radius-10 circle centered 11 pixels in from x.
                c.drawCircle((float) x + 11.0F * (float) dir, ((float) top + (float) bottom) / 2.0F, 10.0F, p);
            }

            p.setColor(oldcolor);
            p.setStyle(style);
        }

    }
}
