/*
 * A text view for a short hint that fades in, can pulse after a delay, and fades out once updates
 * stop. All timing runs through one main-looper Handler. Every setHintText call pushes the hide to
 * 1000 ms later, and a new text schedules a blink start 1500 ms later. hideHint cancels the
 * pending blink, so blinking begins only if hints keep arriving less than a second apart for 1.5
 * s. The animating flag keeps a second blink from starting while one is running and is cleared
 * whenever the blink is stopped.
 */
package com.ralnevio.facesdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatTextView;

public final class HintView extends AppCompatTextView {
    private final Handler handler;
    private String hintText;
    private boolean blinkingEnabled;
    private boolean animating;

    public HintView(Context context, AttributeSet attrs) {
        super(context, attrs);

        handler = new Handler(Looper.getMainLooper());
        hintText = "";
    }

    private final Runnable startBlinkRunnable = new Runnable() {
        @Override
        public void run() {
            startBlink(HintView.this);
        }
    };

    /**
     * Does nothing unless blinking is enabled and no blink is running. The scale grows the view
     * toward its parent's width, capped at 1.5x; e.g. a 600 px parent and a 500 px view give 1.2.
     * Both the 300 ms fade and the 1000 ms scale reverse forever until clearAnimation.
     * AnimationSet(false) lets each keep its own interpolator.
     */
    static void startBlink(HintView view) {
        if (view.blinkingEnabled && !view.animating) {
            view.animating = true;

            float widthRatio = (float) ((View)view.getParent()).getWidth() / (float) view.getWidth();
            float scaleFactor = Math.min(widthRatio, 1.5f);

            ScaleAnimation scaleAnim = new ScaleAnimation(
                    1F /* From X */,
                    scaleFactor /* To X */,
                    1f /* From Y */,
                    scaleFactor /* To Y */,
                    Animation.RELATIVE_TO_SELF /* Pivot point of X scaling */,
                    0.5f /* Pivot point of X scaling */,
                    Animation.RELATIVE_TO_SELF /* Pivot point of Y scaling */,
                    0.5f /* Pivot point of Y scaling */);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatMode(Animation.REVERSE);
            scaleAnim.setRepeatCount(Animation.INFINITE);

            AlphaAnimation animation1 = new AlphaAnimation(1F, 0.0F);
            animation1.setDuration(300);
            animation1.setRepeatMode(Animation.REVERSE);
            animation1.setRepeatCount(Animation.INFINITE);
            AnimationSet animation = new AnimationSet(false);
            animation.addAnimation(animation1);
            animation.addAnimation(scaleAnim);

            view.startAnimation(animation);
        }
    }

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHint(HintView.this);
        }
    };

    /**
     * Stops any blink and its pending start, then fades to alpha 0 over 250 ms and runs
     * HideHintEndAction at the end.
     */
    static void hideHint(HintView view) {
        if (view.blinkingEnabled) {
            view.animating = false;
            view.clearAnimation();
        }
        view.cancelBlink();

        view.animate()
                .withEndAction(new HideHintEndAction(view))
                .alpha(0f)
                .setDuration(250)
                .start();
    }

    /**
     * The hide is rescheduled before the same-text check, so repeating a hint keeps it on screen
     * without restarting the blink delay.
     */
    public void setHintText(final String text) {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 1000);

        if (hintText != null && hintText.equals(text)) {
            return;
        }

        hintText = text;
        if (blinkingEnabled) {
            animating = false;
            clearAnimation();
        }
        cancelBlink();

        handler.postDelayed(startBlinkRunnable, 1500);

        // Null or empty text hides the view at once and removes both timers, including the blink
        // start posted just above.
        if (text == null || text.isEmpty()) {
            cancelBlink();
            handler.removeCallbacks(hideRunnable);
            setAlpha(0f);
            setVisibility(GONE);

            return;
        }

        // The text and VISIBLE are applied only when the 250 ms fade to alpha 1 ends.
        animate()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        HintView.this.setText(text);
                        setVisibility(VISIBLE);
                    }
                })
                .alpha(1f)
                .setDuration(250)
                .start();
    }

    private void cancelBlink() {
        handler.removeCallbacks(startBlinkRunnable);
    }

    /**
     * Read when a blink would start and when one is cleared; changing it does not by itself touch
     * an animation already running.
     */
    public void setBlinkingAnimationEnabled(boolean enabled) {
        blinkingEnabled = enabled;
    }
}
