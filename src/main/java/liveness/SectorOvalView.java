/*
 * Draws an oval outline plus a filled ring segment marking the target sector, and animates that
 * segment around the oval when the sector changes, using geometry inherited from FrameOverlayView.
 */
package liveness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

public final class SectorOvalView extends FrameOverlayView {

    public static final int DEFAULT_SECTOR = 0;
    public Paint strokePaint;
    public Paint fillPaint;

    public float sweepStart;

    public SectorOvalView(Context context) {
        super(context);
        init();
    }

    @Override
    public final void init() {
        fillPaint = new Paint();
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until an oval rect has been set.
        if (this.ovalRect == null) {
            return;
        }
        // The segment runs forward along frameRect and back along outerRect, so the path encloses
        // the band between them across sectorAngle degrees.
        this.path.reset();
        this.path.arcTo(this.frameRect, this.sweepStart, this.sectorAngle);
        this.path.arcTo(this.outerRect, this.sweepStart + this.sectorAngle, -this.sectorAngle);
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawOval(this.ovalRect, this.strokePaint);
    }

    public void setOvalColor(int i) {
        this.strokePaint.setColor(i);
    }

    @Override
    public void setOvalRectF(RectF rectF) {
        super.setOvalRectF(rectF);
        if (this.ovalRect == null) {
            return;
        }
        // frameRect grows the oval by offsetPx on each side, e.g. oval (100,100,300,400) with
        // offsetPx 10 gives (90,90,310,410).
        this.frameRect = new RectF(this.ovalRect.left - this.offsetPx, this.ovalRect.top - this.offsetPx, this.ovalRect.right + this.offsetPx, this.ovalRect.bottom + this.offsetPx);
    }

    @Override
    public void setSectorNumber(int sectorNumber) {
        // Read before super updates sectorNumber so the old position can be the animation start.
        int prevSector = this.sectorNumber;
        super.setSectorNumber(sectorNumber);
        float startAngleOffset = this.sectorSpan;
        // From -1 there is no previous position, so the segment jumps straight to its angle
        // without animating.
        if (prevSector == -1) {
            this.sweepStart = startAngleOffset + ((0 - sectorNumber) * this.sectorAngle);
            return;
        }
        // Angles are sectorSpan minus sector times sectorAngle; e.g. span -90 and angle 45 give
        // -135 for sector 1 and -180 for sector 2, a delta of -45 handed to AnimationUpdater over
        // 500 ms.
        float prevAngle = startAngleOffset + ((0 - prevSector) * this.sectorAngle);
        ValueAnimator animator = ValueAnimator.ofInt(1, 60);
        animator.setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new AnimationUpdater(this, prevAngle, startAngleOffset + ((0 - sectorNumber) * this.sectorAngle) - prevAngle, 1));
        animator.start();
    }

    public void setTargetSectorColor(int i) {
        this.fillPaint.setColor(i);
    }
}
