/*
 * Keeps the hologram animation looping: each time a set ends, the animator's current set is
 * started again with no delay, unless the image view is no longer visible.
 */
package hologram;

import android.animation.Animator;
import android.view.View;

public final class LoopAnimatorListener implements Animator.AnimatorListener {
    public final HologramAnimator hologramAnimator;

    public LoopAnimatorListener(HologramAnimator animator) {
        hologramAnimator = animator;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding the image before a cancel is what stops the loop.
        if (hologramAnimator.imageView.getVisibility() == View.VISIBLE) {
            hologramAnimator.animatorSet.setStartDelay(0);
            hologramAnimator.animatorSet.start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
