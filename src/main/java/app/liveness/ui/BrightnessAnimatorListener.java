/*
 * Drives window brightness from a ValueAnimator: on each frame the animated value is written to
 * screenBrightness in the given LayoutParams, which are then reapplied to the activity's window.
 */
package app.liveness.ui;

import android.animation.ValueAnimator;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public final class BrightnessAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final FragmentActivity activity;
    public final WindowManager.LayoutParams params;

    public BrightnessAnimatorListener(WindowManager.LayoutParams layoutParams, FragmentActivity activity) {
        this.params = layoutParams;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = AbstractLivenessUiFragment.DEFAULT_CODE;
        // The animator must produce Float values, or this cast fails. Android reads
        // screenBrightness as 0 to 1, with a negative value meaning the default.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        WindowManager.LayoutParams layoutParams = this.params;
        layoutParams.screenBrightness = floatValue;
        this.activity.getWindow().setAttributes(layoutParams);
    }
}
