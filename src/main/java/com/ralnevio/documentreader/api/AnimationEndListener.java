/*
 * Resumes the capture preview when an assist animation finishes, by calling
 * setPreviewPaused(false) on the owner's host cast to CaptureActivity3. Start, cancel and repeat
 * events do nothing.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;
import android.view.View;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final DocumentCaptureFragment owner;
    public final int mode;

    public AnimationEndListener(DocumentCaptureFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // no-op
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Mode 0 also hides the assist animation view after the animation ends. Other modes leave
        // its visibility as it is.
        switch (mode) {
            case 0:
                // A null host is skipped. A non-null host must be a CaptureActivity3, or the cast
                // throws ClassCastException.
                if (owner.host != null) {
                    ((CaptureActivity3) owner.host).setPreviewPaused(false);
                }
                owner.assistAnimationView.setVisibility(View.INVISIBLE);
                break;
            default:
                if (owner.host != null) {
                    ((CaptureActivity3) owner.host).setPreviewPaused(false);
                }
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // no-op
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // no-op
    }
}
