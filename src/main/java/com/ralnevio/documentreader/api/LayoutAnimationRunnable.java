/*
 * Applies layout changes or starts an animation on a DocumentCaptureFragment, chosen by
 * actionType. It reads the fragment's status texts, ratios, orientation and assist view. Case 0
 * aligns a guideline, case 1 repositions the status texts and progress bar, and any other value
 * centers and animates the assist view.
 */
package com.ralnevio.documentreader.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralnevio.documentreader.R;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.support3.AppResourceHelper;

public final class LayoutAnimationRunnable implements Runnable {

    public final int actionType;
    public final DocumentCaptureFragment target;

    public LayoutAnimationRunnable(DocumentCaptureFragment fragment, int action) {
        actionType = action;
        target = fragment;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                // Uses the measured bottom of the main status text, so it has to run after layout
                // has placed that view.
                target.uiGuideline.setGuidelineBegin(target.mainStatusText.getBottom());
                break;
            case 1:
                AppResourceHelper.setTextViewWidth(target.mainStatusText, target.frameRatio, target.orientation);
                View statusView = target.currentStatusText;
                double frameRatio = target.frameRatio;
                double cardScale = target.cardScale;
                int orientation = target.orientation;
                int anchorId = target.mainStatusText.getId();
                ConstraintLayout.LayoutParams statusParams = (ConstraintLayout.LayoutParams) statusView.getLayoutParams();
                // with a card scale the text is placed by bias, otherwise by its anchors
                if (cardScale > 0.0) {
                    // A positive card scale sets the bias to half its value, for example 0.6 gives
                    // 0.3. The text is constrained to the parent's top and bottom (0 is the parent
                    // id), and its below-the-main-text anchor is cleared (-1 is unset).
                    statusParams.verticalBias = (float) (cardScale * 50.0 / 100.0);
                    statusParams.topToBottom = -1;
                    statusParams.bottomToBottom = 0;
                    statusParams.topToTop = 0;
                } else {
                    statusParams.verticalBias = 0.0f;
                    // With no card scale the bias is 0. A positive frame ratio only clears the
                    // below-anchor; otherwise the top-to-top link is cleared and, in orientation
                    // 0, the text is anchored below the main status text. The bottom link is
                    // always dropped.
                    if (frameRatio > 0.0) {
                        statusParams.topToBottom = -1;
                    } else {
                        statusParams.topToTop = -1;
                        if (orientation == 0) {
                            statusParams.topToBottom = anchorId;
                        }
                    }
                    statusParams.bottomToBottom = -1;
                }
                statusView.setLayoutParams(statusParams);
                View customView = target.customStatusText;
                double frameAspect = target.frameAspect;
                ConstraintLayout.LayoutParams customParams = (ConstraintLayout.LayoutParams) customView.getLayoutParams();
                // The custom status text gets the same half-value bias, taken from frameAspect.
                customParams.verticalBias = (float) (frameAspect * 50.0 / 100.0);
                customView.setLayoutParams(customParams);
                AppResourceHelper.setProgressBarWidth(target.loadingProgressBar, target.defaultRatio,
                        target.minRatio, target.orientation);
                break;
            default:
                target.assistAnimationView.clearAnimation();
                // Constraining all four sides to the parent centers the assist view before its
                // scale is computed.
                final ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) target.assistAnimationView.getLayoutParams();
                constraintParams.topToTop = 0;
                constraintParams.startToStart = 0;
                constraintParams.endToEnd = 0;
                constraintParams.bottomToBottom = 0;
                target.assistAnimationView.setLayoutParams(constraintParams);
                // The view starts at 60% of the computed scale. It slides in from 1.5 widths to
                // the left, grows to the full scale, then fades out 200 ms after that step; the
                // end listener with action 0 runs when the fade finishes.
                final float num = target.computeScale(target.assistAnimationView);
                target.assistAnimationView.setScaleX(num * 0.6f);
                target.assistAnimationView.setScaleY(num * 0.6f);
                final PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, num * 0.6f, num);
                final PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, num * 0.6f, num);
                final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target.assistAnimationView, propertyValuesHolder, propertyValuesHolder2);
                final ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(target.assistAnimationView, View.ALPHA, 0.0f);
                final ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(target.assistAnimationView, View.TRANSLATION_X, -1.5f * target.assistAnimationView.getWidth(), 0f);
                objectAnimator3.setDuration(target.getResources().getInteger(R.integer.reg_scale_anim_time));
                objectAnimator.setDuration(target.getResources().getInteger(R.integer.reg_scale_anim_time));
                objectAnimator2.setStartDelay(200L);
                objectAnimator2.setDuration(target.getResources().getInteger(R.integer.reg_scale_anim_time));
                objectAnimator2.addListener(new AnimationEndListener(target, 0));
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(objectAnimator3, objectAnimator, objectAnimator2);
                // The sequence is started by ShowViewRunnable after half the animation time; if
                // that resource were 400 ms, it would start after 200 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new ShowViewRunnable(target, animatorSet, 0), target.getResources().getInteger(R.integer.reg_scale_anim_time) / 2);
                break;
        }
    }

}
