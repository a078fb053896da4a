/*
 * Draws one sector of the frame as a filled band between outerRect and a larger frameRect, with
 * the gap set from progress. setState fades the view in or out and picks the fill colour, setColor
 * applies a colour only to the selected sector, and setProgress animates the band through
 * AnimationUpdater type 0, which rewrites frameRect and invalidates each frame.
 */
package liveness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import app.liveness.LivenessManager;
import logging.Logger2;

import com.ralnevio.documentreader.R;

public final class SectorView extends FrameOverlayView {
    /**
     * Colour used for the fill only while selected is true.
     */
    public int color;

    public Paint paint;

    public float progress;

    public boolean selected;

    /**
     * 0 fades in, 1 fades out and is not drawn; other values keep the current alpha and are still
     * drawn.
     */
    public int state;

    public SectorView(Context context) {
        super(context);
        // Starts in state 1, so onDraw draws nothing until setState(0, ...) is called.
        this.state = 1;
    }

    public final void setState(int newState, boolean isSelected) {
        this.selected = isSelected;

        ((Logger2)LivenessManager.getInstance().logger).debug("Set state: " + newState + " is target: " + isSelected + " sector: " + this.sectorNumber);
        this.state = newState;

        int currentState;
        clearAnimation();
        currentState = this.state;

        if (currentState != 0) {
            if (currentState == 1) {
                animate().alpha(0.0F).setDuration(250L);

                if (this.outerRect != null) {
                    paint.setColor(this.getResources().getColor(R.color.facesdk_sector_view_current_sector_fill));
                }

            }

        } else {
            animate().alpha(1.0F).setDuration(500L);

            if (this.outerRect != null) {
                Paint fillPaint = paint;
                // Unselected sectors use the standard fill colour even when a custom colour was
                // set.
                int fillColor = selected ?
                        color :
                        getResources().getColor(R.color.facesdk_sector_view_current_sector_fill);
                fillPaint.setColor(fillColor);
                // With progress 0.5 and offsetPx 20, frameRect is outerRect grown by 10 on each
                // side.
                float offset = this.progress * offsetPx;
                RectF outer = this.outerRect;
                RectF frameRect = new RectF(outer.left - offset,
                        outer.top - offset,
                        outer.right + offset,
                        outer.bottom + offset);
                this.frameRect = frameRect;
            }
        }
    }

    @Override
    public final void init() {
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.facesdk_sector_view_current_sector_fill));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before outerRect is set, when both rects are equal (a zero-width band),
        // or in state 1.
        if (outerRect != null && !outerRect.equals(frameRect) && state != 1) {
            Path path = this.path;
            path.reset();
            // Each sector is turned back by its index: with sectorNumber 2, sectorAngle 30 and
            // sectorSpan 15 the arc starts at -45 degrees.
            float startAngle = -sectorNumber * sectorAngle + sectorSpan;
            float sweepAngle = sectorAngle;
            path.arcTo(frameRect, startAngle, sweepAngle);
            // Returning along outerRect with a negative sweep traces the inner edge, closing the
            // band between the two arcs.
            path.arcTo(outerRect,  startAngle + sweepAngle, -sectorAngle);
            canvas.drawPath(path, paint);
        }
    }

    public void setColor(int color) {
        this.color = color;
        Paint fillPaint = paint;
        int fillColor;
        if (!selected) {
            fillColor = getResources().getColor(R.color.facesdk_sector_view_current_sector_fill);
        } else {
            fillColor = color;
        }

        fillPaint.setColor(fillColor);
    }

    public void setProgress(float progress) {
        ((Logger2)LivenessManager.getInstance().logger)
                .debug("Progress in view: "
                        + progress
                        + " prev progress: "
                        + this.progress
                        + " sector: "
                        + this.sectorNumber
                        + " alpha: "
                        + this.getAlpha());
        float previous = this.progress;
        this.progress = progress;
        // Without outerRect only the value is stored; the band is rebuilt from it on the next
        // setState(0, ...).
        if (outerRect == null) {
            return;
        }

        // Counts 1 to 60 in 100 ms; AnimationUpdater divides by 60 to move from the previous to
        // the new progress.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(new int[]{1, 60});

        progressAnimator.setDuration(100L);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addUpdateListener(new AnimationUpdater(this, previous, progress - previous, 0));
        progressAnimator.start();
    }
}
