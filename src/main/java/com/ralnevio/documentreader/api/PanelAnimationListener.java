/*
 * Animator listener used when a panel animation ends: it fixes the owner's flipOutView2 at targetY
 * and, when the owner has a host, casts that host to CaptureActivity3 and unpauses its preview.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class PanelAnimationListener extends AnimatorListenerAdapter {

    public final CaptureOverlayFragment owner;
    public final float targetY;

    public PanelAnimationListener(CaptureOverlayFragment owner, float targetY) {
        this.owner = owner;
        this.targetY = targetY;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.flipOutView2.setY(targetY);
        MarkerInterface h = owner.host;
        if (h != null) ((CaptureActivity3) h).setPreviewPaused(false);
    }
}
