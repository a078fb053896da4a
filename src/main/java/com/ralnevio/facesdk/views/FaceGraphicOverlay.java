/*
 * Draws a face-capture frame: a white stroked oval, with the overlay color filling everything
 * outside maskOvalRect. It also judges a detected face against ovalRect. Scale factors and the
 * rects come from BaseFaceOverlayView. updateGeometry passes new sizes to the base, calls
 * updateOvalRect and redraws. checkFaceSize compares the rectangle from getFaceRect with ovalRect.
 * The color setters only change a Paint and invalidate, so the change appears on the next onDraw.
 */
package com.ralnevio.facesdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.gms.vision.c.b_2;
import com.ralnevio.common.utils.Logger;
import com.ralnevio.facesdk.FaceSdkResources;

/**
 * Graphic instance for rendering face coordinates overlay graphics.
 */
public final class FaceGraphicOverlay extends BaseFaceOverlayView {
    private Paint maskPaint;
    private Paint ovalPaint;
    /**
     * Only its color is used, passed to drawColor in onDraw.
     */
    private Paint overlayPaint;

    private Path maskPath = new Path();

    /**
     * Multiplies by the base view's widthScaleFactor, e.g. 100 with a factor of 1.5 gives 150.
     */
    @Override
    public float scaleX(float value) {
        return value * widthScaleFactor;
    }

    @Override
    public float scaleY(float value) {
        return value * heightScaleFactor;
    }

    public FaceGraphicOverlay(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void initPaints() {
        // Called from the constructor after super, so the paints exist before the first draw; it
        // ends by calling updateOvalRect.
        maskPaint = new Paint();
        maskPaint.setColor(Color.TRANSPARENT);

        overlayPaint = new Paint();
        overlayPaint.setColor(getResources().getColor(FaceSdkResources.overlayColor));

        ovalPaint = new Paint();
        ovalPaint.setColor(Color.WHITE);
        // A 20 px stroke is centred on the oval's edge, so half of it lies outside ovalRect.
        ovalPaint.setStrokeWidth(20.0f);
        ovalPaint.setStyle(Paint.Style.STROKE);

        updateOvalRect();
    }

    @Override
    public void updateGeometry(int outBitmapWidth, int outBitmapHeight, int fullBitmapWidth, int fullBitmapHeight, int facesSize, float scaleFactorHorizontal, float scaleFactorVertical) {
        // Base geometry is updated first, then updateOvalRect runs and a redraw is requested.
        super.updateGeometry(outBitmapWidth, outBitmapHeight, fullBitmapWidth, fullBitmapHeight, facesSize, scaleFactorHorizontal, scaleFactorVertical);
        updateOvalRect();
        invalidate();
    }

    public void setOverlayColor(int color) {
        overlayPaint.setColor(color);
        invalidate();
    }

    public void setOvalColor(int color) {
        ovalPaint.setColor(color);
        invalidate();
    }

    /**
     * Restores the white set in initPaints.
     */
    public void resetOvalColor() {
        ovalPaint.setColor(Color.WHITE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is rebuilt on each draw from maskOvalRect. INVERSE_EVEN_ODD makes it cover
        // everything outside that oval, so the clip and drawColor below tint only the area around
        // it.
        maskPath.reset();
        maskPath.addOval(maskOvalRect, Path.Direction.CW);
        maskPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        // The white ring is drawn before the clip, so the clip does not cut it.
        canvas.drawOval(ovalRect, ovalPaint);
        canvas.drawOval(ovalRect, maskPaint);
        canvas.drawPath(maskPath, maskPaint);
        canvas.clipPath(maskPath);
        canvas.drawColor(overlayPaint.getColor());
    }

    /**
     * Returns 3 for no face, 0 for too big, 1 for too small, 4 for off-centre and 2 for OK, tested
     * in that order so the first failure wins. Size uses height only. E.g. a face 300 tall in an
     * oval 400 tall gives 0.75, which passes with thresholds 0.5 and 0.9. A ratio exactly equal to
     * smallRatioThreshold counts as too small, and one exactly equal to bigRatioThreshold passes.
     */
    public int checkFaceSize(b_2 face,
                             float smallRatioThreshold,
                             float bigRatioThreshold) {
        // If the face is not detected,
        // return "no face detected" code
        if (face == null) {
            return 3;
        }

        // Get bounding rect
        Rect rect = getFaceRect(face);

        int faceHeight = rect.bottom - rect.top;
        int faceWidth = rect.right - rect.left;

        Logger.debug("Face height: " + faceHeight);
        Logger.debug("Oval height: " + ovalRect.height());
        Logger.debug("Face width: " + faceWidth);
        Logger.debug("Oval width: " + ovalRect.width());


        // If face is bigger than oval,
        // return "face is too big" code
        if (((float) faceHeight) / ovalRect.height() > bigRatioThreshold) {
            return 0;
        }

        // If face is smaller than oval,
        // return "face is too small" code
        if (((float) faceHeight) / ovalRect.height() <= smallRatioThreshold) {
            Logger.debug("Too small: " + (((float) faceHeight) / ovalRect.height()));
            return 1;
        }

        Logger.debug("===SIZE OK===");

        Logger.debug("Face center x: " + rect.centerX());
        Logger.debug("Face center y: " + rect.centerY());
        Logger.debug("Frame center x: " + ovalRect.centerX());
        Logger.debug("Frame center y: " + ovalRect.centerY());

        Logger.debug("=============");

        // If face is not centered,
        // return "face not centered" code
        float differenceX = Math.abs(rect.centerX() - ovalRect.centerX());
        float differenceY = Math.abs(rect.centerY() - ovalRect.centerY());
        float percX = (differenceX / ovalRect.width()) * 100F;
        float percY =  (differenceY / ovalRect.height()) * 100F;
        boolean isCentered = !(percX > 7.0F) &&
                !(percY > 7.0F);
        if (!isCentered) {
            return 4;
        }

        // All checks passed,
        // return ok code
       return 2;
    }

}
