/*
 * Draws a rounded stroke as four arcs around an oval grown from the face bounds. The gaps between
 * the arcs close as progress rises from 0 to 1. setOvalRectF must supply bounds first, because
 * onDraw draws nothing while outerRect is null. setOvalRectF also resets progress to 0.
 * setProgress starts a short ValueAnimator and passes the start value and the change to an
 * AnimationUpdater. Separately, the constructor schedules a one-time XML view animation.
 */
package app.face.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;


import com.ralnevio.documentreader.R;

import liveness.AnimationUpdater;
import app.liveness.LivenessManager;
import logging.Logger2;

public final class FrameStrokeView extends View {

    public static final int DEFAULT_MODE = 0;

    public Paint strokePaint;

    public RectF innerRect;
    public RectF outerRect;
    /**
     * Ranges from 0 to 1. At 0 the gaps are widest, and at 1 the arcs join into a closed outline.
     */
    public float progress = 0;
    public final Path path = new Path();

    public final float offset;
    /**
     * Set on the first start so that later calls to startEaseInOutAnimation return at once.
     */
    public boolean running;

    public FrameStrokeView(Context context) {
        super(context);
        Handler handler = new Handler();
        // Extra distance between the stroke's inner rectangle and the rectangle the arcs are drawn
        // on.
        offset = context.getResources().getDimension(R.dimen.facesdk_stroke_frame_view_stroke_offset);
        strokePaint = new Paint();
        strokePaint.setStrokeWidth(getResources().getDimension(R.dimen.facesdk_stroke_frame_view_stroke_width_default));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setAntiAlias(true);

        // Starts the ease-in-out animation once, 4000 ms after construction.
        handler.postDelayed(this::startEaseInOutAnimation, 4000);
    }

    public final void startEaseInOutAnimation() {
        if(running) return;
        running = true;
        ((Logger2) LivenessManager.getInstance().logger).log("startEaseInOutAnimation");
        Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.facesdk_stroke_frame);
        startAnimation(animation);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(outerRect == null) return;
        path.reset();

        // Four arcs whose gaps close as progress goes from 0 to 1
        float startOffset = 20 - ( 20* progress);
        // Each arc begins startOffset degrees into its quarter and is shortened by twice that
        // amount, which leaves a gap centred on each quarter boundary. At progress 0 each arc
        // sweeps 50 degrees with 40-degree gaps. At 0.5 each sweeps 70 with 20-degree gaps. At 1
        // each sweeps the full 90.
        float sweepOffset = startOffset * 2;
        for (int i = 0; i < 4; i++) {
            path.addArc(outerRect, startOffset + (90 * i), 90 - sweepOffset);
        }

        canvas.drawPath(path, strokePaint);
    }

    public void setBorderColor(int colorValue) {
        strokePaint.setColor(colorValue);
    }

    public void setOvalRectF(RectF faceBounds) {
        if(faceBounds == null) {
            // Clearing outerRect makes onDraw skip drawing until new bounds arrive.
            outerRect = null;
            return;
        }

        // Widening by half the stroke width on each side keeps the stroke's inner edge on the face
        // bounds rather than over them.
        float lineHalf = strokePaint.getStrokeWidth()/2;
        this.innerRect = new RectF(faceBounds.left - lineHalf, faceBounds.top - lineHalf, faceBounds.right + lineHalf, faceBounds.bottom + lineHalf);

        this.progress = 0;
        this.outerRect = new RectF(innerRect.left - offset, innerRect.top - offset, innerRect.right + offset, innerRect.bottom + offset);

    }


    public void setProgress(float progress) {
        ((Logger2) LivenessManager.getInstance().logger).log("Progress: " + progress);

        float startProgress = this.progress;
        // The listener receives frames 1 to 60 over 100 ms, with deceleration. Moving from 0.2 to
        // 0.7 passes start 0.2 and change 0.5.
        ValueAnimator animator = ValueAnimator.ofInt(1, 60);
        animator.setDuration(100);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdater(this, startProgress, progress - startProgress, 3));
        animator.start();

    }
}
