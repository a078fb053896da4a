/*
 * Drives a looping tilt of an image view by animating its X and Y rotation between -20 and 20
 * degrees. startAnimation drops any set already held in the animatorSet field, builds a new one
 * from the hologram type code and attaches a LoopAnimatorListener. That listener reads the same
 * field and restarts the set whenever it ends while the image is visible. reset breaks that loop
 * and puts the view back in its resting pose.
 */
package hologram;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.ralnevio.documentreader.api.utils.HologramRectView;

import java.util.List;

public final class HologramAnimator {
    private static final int ANIMATION_START_DELAY_MS = 400;
    private static final int SWING_DECELERATION_DURATION_MS = 600;
    private static final int SWING_ACCELERATION_DURATION_MS = 1200; //from -20 to 20
    private static final int SWING_ACCELERATION_DELAY_MS = 500; //acceleration after deceleration
    public final ImageView imageView;
    public final HologramRectView hologramView;
    public AnimatorSet animatorSet = new AnimatorSet();

    public HologramAnimator(ImageView view, HologramRectView hologramView) {
        this.imageView = view;
        this.hologramView = hologramView;

    }

    /**
     * Plays three linear steps in order: 0 to -20 degrees in 600 ms, then after a 500 ms pause -20
     * to 20 in 1200 ms, then after another 500 ms pause 20 back to 0 in 600 ms. That is 3400 ms
     * per cycle, and each step turns at the same 1/30 degree per millisecond (20 over 600, 40 over
     * 1200).
     */
    public static AnimatorSet createSwingAnimation(ImageView view, Property<View, Float> angleType) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, angleType, 0f, -20f); //deceleration
        objectAnimator1.setDuration(SWING_DECELERATION_DURATION_MS);
        objectAnimator1.setInterpolator(new LinearInterpolator());

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, angleType, -20f, 20f); //acceleration
        objectAnimator2.setStartDelay(SWING_ACCELERATION_DELAY_MS);
        objectAnimator2.setDuration(SWING_ACCELERATION_DURATION_MS);
        objectAnimator2.setInterpolator(new LinearInterpolator());

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, angleType, 20f, 0);
        objectAnimator3.setDuration(SWING_DECELERATION_DURATION_MS);
        objectAnimator3.setStartDelay(SWING_ACCELERATION_DELAY_MS);
        objectAnimator3.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3);
        return animatorSet;
    }

    /**
     * Uses the same three-step timing as the swing, with the outer angles given by the caller. The
     * speed only matches between steps when the spans stay at 20, 40 and 20 degrees, as they do in
     * every call from startAnimation.
     */
    public static AnimatorSet createSweepAnimation(ImageView view, Property<View, Float> angleType, float startAngle, float endAngle) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, angleType, 0f, startAngle); //deceleration
        objectAnimator1.setDuration(SWING_DECELERATION_DURATION_MS);
        objectAnimator1.setInterpolator(new LinearInterpolator());

        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(view, angleType, startAngle, endAngle); //acceleration
        objectAnimator2.setStartDelay(SWING_ACCELERATION_DELAY_MS);
        objectAnimator2.setDuration(SWING_ACCELERATION_DURATION_MS);
        objectAnimator2.setInterpolator(new LinearInterpolator());

        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(view, angleType, endAngle, 0f);
        objectAnimator3.setDuration(SWING_DECELERATION_DURATION_MS);
        objectAnimator3.setStartDelay(SWING_ACCELERATION_DELAY_MS);
        objectAnimator3.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(objectAnimator1, objectAnimator2, objectAnimator3);
        return animatorSet;
    }

    public void startAnimation(int hologramType) {
        // Listeners are removed first because cancelling ends the set. Otherwise the loop listener
        // would restart it, since the field still points at the old set at that moment.
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            cancelAnimationSet(animatorSet);
        }
        animatorSet = new AnimatorSet(); //creating new instance of animator set
        AnimatorSet swingAnimation;
        // Codes 0 and 4 tilt Y from -20 to 20 while X goes the opposite way, 8 moves both axes the
        // same way, 1 swings only Y and 2 only X; any other code adds no child animators.
        switch (hologramType) {
            case 0: //sweep
                swingAnimation = createSweepAnimation(imageView, View.ROTATION_Y, -20f, 20f);
                AnimatorSet swingAnimation2 = createSweepAnimation(imageView, View.ROTATION_X, 20f, -20f);
                animatorSet.playTogether(swingAnimation, swingAnimation2);
                break;
            case 1: //swing
                swingAnimation = createSwingAnimation(imageView, View.ROTATION_Y);
                animatorSet.playTogether(swingAnimation);
                break;
            case 2:
                swingAnimation = createSwingAnimation(imageView, View.ROTATION_X);
                animatorSet.playTogether(swingAnimation);

                break;
            case 4:
                swingAnimation = createSweepAnimation(imageView, View.ROTATION_Y, -20f, 20f);
                AnimatorSet swingAnimation3 = createSweepAnimation(imageView, View.ROTATION_X, 20f, -20f);
                animatorSet.playTogether(swingAnimation, swingAnimation3);
                break;
            case 8:
                swingAnimation = createSweepAnimation(imageView, View.ROTATION_Y, -20f, 20f);
                AnimatorSet swingAnimation4 = createSweepAnimation(imageView, View.ROTATION_X, -20f, 20f);
                animatorSet.playTogether(swingAnimation, swingAnimation4);
                break;
        }
        // The 400 ms delay holds only for the first run; the loop listener sets it to zero before
        // each restart.
        animatorSet.setStartDelay(ANIMATION_START_DELAY_MS);
        animatorSet.start();
        animatorSet.addListener(new LoopAnimatorListener(this));
        imageView.setVisibility(View.VISIBLE);
    }

    private void cancelAnimationSet(AnimatorSet animatorSet) { //cancelling all animators in set
        List<Animator> animators = animatorSet.getChildAnimations();
        for (Animator animator : animators) {
            animator.cancel();
        }
        animatorSet.cancel(); //cancelling animator set
    }

    /**
     * The image is hidden before cancel because the still-attached loop listener is told the set
     * ended and only restarts it while the image is visible. Rotations are zeroed because
     * cancelling leaves the view at whatever angle it had reached.
     */
    public void reset() {
        if (animatorSet != null && animatorSet.isRunning()) {
            imageView.setVisibility(View.INVISIBLE);
            animatorSet.cancel();
        }
        if (hologramView != null) {
            hologramView.setVisibility(View.INVISIBLE);
            hologramView.clear();
        }
        imageView.setRotationY(0.0f);
        imageView.setRotationX(0.0f);
    }
}
