/*
 * A main-thread task whose actionType decides both how target is cast and what value means: a BLE
 * signal strength, an animation duration in milliseconds, an adapter position, or a progress
 * percentage. Passing a target of the wrong type for the action fails with a ClassCastException
 * when run.
 */
package com.ralnevio.documentreader.api;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.demo.SettingsAdvancedActivity;

import app.ui.binding.RecyclerViewBinding;

import app.report.ResultCallback;

public final class DispatchRunnable implements Runnable {

    public final int actionType;
    public final Object target;
    public final int value;

    /**
     * The argument order is value first, then action, then target.
     */
    public DispatchRunnable(final int value, int action, Object object) {
        actionType = action;
        target = object;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                CaptureActivity3 activity = (CaptureActivity3) ((DeviceEventHandler) target).owner;
                // The icon is updated only once the camera UI is ready, since the state view is
                // reached through it.
                if (activity.cameraReady)
                    BaseBleActivity.setStrengthIcon(value, activity.cameraUi.getBleStateView());
                break;
            case 1:
                RfidActivity rfidActivity = (RfidActivity) target;
                // The view fades in while sliding from (0, 5·dx) to (dX, 0). For an area 600 wide
                // and 1000 high, dx is 100 and dX is 200, so it moves from (0, 500) to (200, 0)
                // over value milliseconds.
                float dx = rfidActivity.animationArea.getHeight() / 10.0f;
                float dX = rfidActivity.animationArea.getWidth() / 3.0f;
                final PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, dX);
                final PropertyValuesHolder propertyValuesHolder2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 5.0f * dx, 0f);
                final PropertyValuesHolder propertyValuesHolder3 = PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f);
                ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(rfidActivity.movingView, propertyValuesHolder3,
                        propertyValuesHolder, propertyValuesHolder2);
                objectAnimator.setDuration(value);
                if (rfidActivity.skipSettleAnimation) {
                    objectAnimator.start();
                } else {
                    // Without the skip flag, a settle step follows: after 700 ms the view moves to
                    // translationY dx/4 (25 in the example) over 800 ms.
                    ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(
                            rfidActivity.movingView, View.TRANSLATION_Y, dx / 4.0f);
                    objectAnimator2.setStartDelay(700L);
                    objectAnimator2.setDuration(800L);
                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.playSequentially(objectAnimator, objectAnimator2);
                    animatorSet.start();
                }
                break;
            case 2:
                SettingsAdvancedActivity settingsAdvancedActivity = (SettingsAdvancedActivity) target;
                RecyclerViewBinding binding = settingsAdvancedActivity.binding;
                // The holder is null for positions not currently laid out, so the click is then
                // skipped.
                RecyclerView.ViewHolder holder = binding.recyclerView.findViewHolderForAdapterPosition(value);
                if (holder != null) {
                    View view = holder.itemView;
                    if (view != null)
                        view.performClick();
                }
                break;
            default:
                ((ResultCallback) target).onPercent(value);
                break;
        }
    }

}
