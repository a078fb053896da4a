/*
 * Fills the view with the stroke colour everywhere outside an oval and outlines the oval with a
 * 1-pixel stroke. setOvalRectF rebuilds maskPath as an inverse-filled oval. onDraw then clips to
 * that path so that the final fill leaves the oval's interior untouched. With no oval, or a
 * zero-sized one, the whole view is filled.
 */
package app.face.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public final class MaskedOvalView extends OvalOverlayView {

    public final Path maskPath = new Path();
    public Paint maskPaint;
    public Paint strokePaint;

    public MaskedOvalView(Context context) {
        super(context);
        init();
    }



    @Override
    public final void init() {

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        // At alpha 0, drawing the mask path leaves the pixels unchanged.
        maskPaint.setAlpha(0);

        strokePaint = new Paint();
        strokePaint.setColor(Color.BLACK);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);

    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF oval = this.ovalRect;
        // The oval is drawn when either dimension is non-zero. Only a rectangle that is zero in
        // both dimensions falls through to the full fill.
        if (oval != null && (oval.height() != 0.0f || oval.width() != 0.0f)) {
            canvas.drawOval(this.ovalRect, strokePaint);
            canvas.drawPath(maskPath, maskPaint);
            // Restrict the following fill to the area outside the oval
            canvas.clipPath(maskPath);
        }
        canvas.drawColor(strokePaint.getColor());
    }

    public final void setOvalRectF(RectF rectF) {
        this.ovalRect = rectF;
        maskPath.reset();
        if (rectF != null) {
            maskPath.addOval(rectF, Path.Direction.CW);
            // With the inverse even-odd fill, the path covers everything outside the oval.
            // Clipping to it therefore excludes the oval's interior.
            maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        }
    }


}
