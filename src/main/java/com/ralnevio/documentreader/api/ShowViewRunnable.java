/*
 * Shows the assist animation view and starts the given AnimatorSet. Mode 0 uses the fragment's
 * assistAnimationView. Other modes cast the owner to CaptureOverlayFragment and use
 * assistAnimationView2, so they require that subtype.
 */
package com.ralnevio.documentreader.api;

import android.animation.AnimatorSet;
import android.view.View;

public final class ShowViewRunnable implements Runnable {
    public final DocumentCaptureFragment owner;
    public final AnimatorSet animatorSet;
    public final int mode;

    public ShowViewRunnable(DocumentCaptureFragment owner, AnimatorSet animatorSet, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.animatorSet = animatorSet;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                owner.assistAnimationView.setVisibility(View.VISIBLE);
                animatorSet.start();
                break;
            default:
                ((CaptureOverlayFragment) owner).assistAnimationView2.setVisibility(View.VISIBLE);
                animatorSet.start();
                break;
        }
    }
}
