package liveness;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.Animatable2Compat;

/**
 * Restarts a sector step's animation each time it ends, while the step is active.
 */
public final class ReaderController extends Animatable2Compat.AnimationCallback {
    public final SectorFrameDrawView view;

    public ReaderController(SectorFrameDrawView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Drawable drawable) {
        if (view.frameBounds != null) {
            view.startAnimation();
        }
    }
}
