/*
 * When the animator it listens to finishes, builds a new 500 ms float animator on the owning
 * ModelRenderer and starts it, so one animation chains straight into the next. The new animator
 * runs 0 to 20, or 20 to 0 when reverse is set, and is driven by an AnimationUpdater given start,
 * end and case 2.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import liveness.AnimationUpdater;

final public class ArcEndListener extends AnimatorListenerAdapter {

    public final ModelRenderer owner; public final boolean reverse;
    public final float end; public final float start;

    public ArcEndListener(ModelRenderer owner, float start, float end, boolean reverse) {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.reverse = reverse;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        ModelRenderer owner = this.owner;
        // Assigning owner.animator replaces the renderer's reference to the finished animator, so
        // later code that reads owner.animator sees this new one.
        owner.animator = this.reverse
                ? ValueAnimator.ofFloat(20.0f, 0.0f)
                : ValueAnimator.ofFloat(0.0f, 20.0f);
        owner.animator.setDuration(500L);
        owner.animator.addUpdateListener(
                new AnimationUpdater(owner, start, end, 2)
        );
        owner.animator.start();
    }

}
