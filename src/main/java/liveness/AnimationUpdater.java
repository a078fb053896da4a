/*
 * Drives one of four views or renderers from a ValueAnimator, picked by type: 0 widens a
 * SectorView band, 1 moves a SectorOvalView sweep start, 2 rotates a ModelRenderer matrix, and any
 * other value sets FrameStrokeView progress. The integer branches expect an animator counting up
 * to 60, so value/60 walks from start toward start plus delta; type 2 expects Float angles
 * instead.
 */
package liveness;

import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.opengl.Matrix;

import app.animation.ModelRenderer;
import app.face.overlay.FrameStrokeView;

public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final float delta;
    public final Object target;
    public final float start;

    /**
     * Selects the branch in onAnimationUpdate; target must be the class that branch casts to, or
     * each update throws ClassCastException.
     */
    public final int type;

    public AnimationUpdater(Object target, float start, float delta, int type) {
        this.type = type;
        this.target = target;
        this.start = start;
        this.delta = delta;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        float delta = this.delta;
        float start = this.start;
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 2:
                // Here start and delta serve as the x and y of the rotation axis (z is 0), and the
                // animated Float is the angle in degrees.
                Matrix.setRotateM(((ModelRenderer)target).rotationMatrix, 0, (Float)animator.getAnimatedValue(), start, delta, 0.0F);
                break;

            case 1: {
                SectorOvalView ovalView = (SectorOvalView) target;
                int value = (Integer)animator.getAnimatedValue();
                float scaled = delta * (float)value;
                ovalView.sweepStart = start + scaled / 60.0F;
                ovalView.invalidate();
                break;
            }

            case 0: {
                SectorView sectorView = (SectorView) target;
                int value = (Integer)animator.getAnimatedValue();
                float offset = start * sectorView.offsetPx;
                float scaled = delta * (float)value;
                offset += scaled / 60.0F;
                RectF outer = sectorView.outerRect;
                sectorView.frameRect =
                        new RectF(outer.left - offset,
                                outer.top - offset,
                                outer.right + offset,
                                outer.bottom + offset);
                sectorView.invalidate();
                break;
            }

            default: {
                FrameStrokeView strokeView = (FrameStrokeView) target;

                int value = (Integer)animator.getAnimatedValue();
                // With start 0.2, delta 0.6 and an animated value of 30, progress becomes 0.2 +
                // 18/60 = 0.5; at 60 it reaches 0.8.
                strokeView.progress = start + (delta * (float)value) / 60.0F;
                strokeView.invalidate();
            }
        }

    }

}
