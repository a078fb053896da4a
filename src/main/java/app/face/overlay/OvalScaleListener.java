/*
 * Rescales the FaceAreaView's oval as a square of bounds centred on the given oval, with the side
 * driven by the animator's frame value out of 60. Each frame pushes the new rectangle into the
 * child views and then invalidates the parent. The two constructors differ only in argument order,
 * and that order selects the mode.
 */
package app.face.overlay;

import android.animation.ValueAnimator;
import android.graphics.RectF;

import com.ralnevio.facesdk.view.FaceAreaView;

public final class OvalScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;
    public final FaceAreaView view;
    public final float size;
    public final RectF oval;

    /**
     * This argument order (size before oval) selects mode 0.
     */
    public OvalScaleListener(FaceAreaView view, float size, RectF oval) {
        mode = 0;
        this.view = view;
        this.size = size;
        this.oval = oval;
    }

    /**
     * This argument order (oval before size) selects mode 1, which also updates sectorView.
     */
    public OvalScaleListener(FaceAreaView view, RectF oval, float size) {
        mode = 1;
        this.view = view;
        this.oval = oval;
        this.size = size;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int mode = this.mode;
        RectF oval = this.oval;
        float size = this.size;
        FaceAreaView view = this.view;
        switch (mode) {
            case 0: {
                // Circle around the oval's centre, growing with the animated frame (0..60)
                int i = FaceAreaView.DEFAULT_VALUE;
                view.getClass();
                // The side grows from 0. With size 400, frame 30 gives a side of 200, so the
                // bounds run from cx-100 to cx+100.
                float ovalWidth = size * ((Integer) animation.getAnimatedValue()).intValue() / 60.0f;
                float hw = ovalWidth / 2.0f;
                float cx = oval.centerX();
                float cy = oval.centerY();
                RectF scaledOval = new RectF(cx - hw, cy - hw, cx + hw, cy + hw);
                view.overlayView.setOvalRectF(scaledOval);
                view.frameView.setOvalRectF(scaledOval);
                view.invalidate();
                return;
            }
            default: {
                // Same circle, but starting from the oval's height
                int i = FaceAreaView.DEFAULT_VALUE;
                view.getClass();
                // The side starts at the oval's height. With height 300 and size 120, frame 60
                // gives 300 + 120 = 420.
                float scaledSize = size * ((Integer) animation.getAnimatedValue()).intValue() / 60.0f + oval.height();
                float hr = scaledSize / 2.0f;
                float cx = oval.centerX();
                float cy = oval.centerY();
                RectF scaledOval2 = new RectF(cx - hr, cy - hr, cx + hr, cy + hr);
                view.overlayView.setOvalRectF(scaledOval2);
                view.sectorView.setOvalRectF(scaledOval2);
                view.frameView.setOvalRectF(scaledOval2);
                view.invalidate();
                return;
            }
        }
    }
}
