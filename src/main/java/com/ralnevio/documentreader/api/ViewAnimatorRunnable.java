/*
 * Either lays out the overlay's status views or starts its assist animation. Mode 0 sizes the main
 * status text and the loading progress bar through AppResourceHelper helpers, using the crop
 * offset, ratios and orientation. It also sets the percent width of the custom status text. Other
 * modes call CaptureOverlayFragment.animateAssistImage.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

import app.support3.AppResourceHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewAnimatorRunnable implements Runnable {

    public final CaptureOverlayFragment owner;
    public final int mode;

    public ViewAnimatorRunnable(CaptureOverlayFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                AppResourceHelper.setTextViewWidth(owner.mainStatusText2, owner.cropOffset, owner.orientation2);
                View progressIndicator = owner.customStatusText2;
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) progressIndicator.getLayoutParams();
                // Width is half of the multiplier that setFrameAspect stored, so 1 gives 0.5.
                layoutParams.matchConstraintPercentWidth = (float) (owner.hologramAngle * 50.0 / 100.0);
                // Setting the params again applies the changed percent width. Changing
                // matchConstraintPercentWidth on the existing params object alone does not request
                // a new layout.
                progressIndicator.setLayoutParams(layoutParams);
                AppResourceHelper.setProgressBarWidth(owner.loadingProgress, owner.defaultRatio, owner.minRatio, owner.orientation2);
                break;
            default:
                CaptureOverlayFragment.animateAssistImage(owner);
                break;
        }
    }
}
