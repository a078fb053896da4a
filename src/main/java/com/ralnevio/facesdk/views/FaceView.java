/*
 * Draws a detected face's bounding rectangle and centre, plus the centre of ovalRect. These are
 * the same two centres that FaceGraphicOverlay.checkFaceSize compares. setFace stores the face and
 * requests a redraw; after a null face, the next pass draws nothing.
 */
package com.ralnevio.facesdk.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.google.android.gms.vision.c.b_2;

/**
 * Graphic instance for rendering face position, orientation, and landmarks within an associated
 * graphic overlay view.
 */
public final class FaceView extends BaseFaceOverlayView {

    /**
     * Volatile so a face set from another thread is seen by onDraw; postInvalidate may be called
     * from any thread.
     */
    private volatile b_2 face;

    private Paint faceCenterPaint;
    private Paint frameCenterPaint;
    private Paint faceRectPaint;

    @Override
    public float scaleX(float value) {
        return value * widthScaleFactor;
    }

    @Override
    public float scaleY(float value) {
        return value * heightScaleFactor;
    }

    public FaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    @Override
    protected void initPaints() {
        faceCenterPaint = new Paint();
        faceCenterPaint.setColor(Color.RED);

        frameCenterPaint = new Paint();
        frameCenterPaint.setColor(Color.YELLOW);

        faceRectPaint = new Paint();
        faceRectPaint.setColor(Color.RED);
        faceRectPaint.setStyle(Paint.Style.STROKE);
        faceRectPaint.setStrokeWidth(5.0f);
    }

    public void setFace(b_2 face) {
        this.face = face;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Read once into a local so a concurrent setFace cannot change the face between the null
        // check and the drawing.
        b_2 localFace = face;

        if (localFace == null) {
            return;
        }

        Rect rect = getFaceRect(localFace);

        // Draw bounding rect
        canvas.drawCircle(rect.centerX(), rect.centerY(), 10f, faceCenterPaint);
        canvas.drawCircle(ovalRect.centerX(), ovalRect.centerY(), 10f, frameCenterPaint);
        canvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, faceRectPaint);
    }
}
