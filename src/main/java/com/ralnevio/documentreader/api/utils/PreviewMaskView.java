/*
 * Darkens the area outside a rounded rectangle with a chosen colour and opacity. The corner radii
 * must be set before setRect, which builds the inverse-filled path that onDraw clips to. Until
 * such a path exists, nothing is drawn.
 */
package com.ralnevio.documentreader.api.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PreviewMaskView extends View {

    private final Paint maskPaint;
    private int backgroundMaskAlpha;
    private int backgroundMaskColor = Color.BLACK;
    private float[] radius;
    private Path maskPath;

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskPath == null)
            return;

        // The path covers everything outside the rectangle, so after clipping, drawColor tints
        // only the surroundings.
        canvas.drawPath(maskPath, maskPaint);
        canvas.clipPath(maskPath);
        canvas.drawColor(Color.argb(backgroundMaskAlpha, Color.red(backgroundMaskColor), Color.green(backgroundMaskColor), Color.blue(backgroundMaskColor)));
    }

    public void setBackgroundMaskAlpha(int backgroundMaskAlpha) {
        this.backgroundMaskAlpha = backgroundMaskAlpha;
    }

    public void setBackgroundMaskColor(int backgroundMaskColor) {
        // Only the colour channels are used; the opacity comes from setBackgroundMaskAlpha.
        this.backgroundMaskColor = backgroundMaskColor;
    }

    /**
     * Passed to Path.addRoundRect, which reads eight values: an x and a y radius for each corner.
     */
    public void setRadius(float[] radius) {
        this.radius = radius;
    }

    public void setRect(Rect rect) {
        // A null rect or unset radii leave the previous path in place; no redraw is requested
        // here.
        if (rect == null || radius == null)
            return;
        maskPath = new Path();
        maskPaint.setColor(Color.TRANSPARENT);
        maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        maskPath.addRoundRect(new RectF(rect), radius, Path.Direction.CW);
    }
}
