/*
 * Ends overlay animations by letting the capture activity resume its preview, and the action code
 * chosen at construction decides whether the assist animation view is hidden too. Cancel, repeat
 * and start do nothing.
 */
package com.ralnevio.documentreader.api;

import android.animation.Animator;

/**
 * Animation end listener that resumes the preview; action 0 also hides the assist animation view.
 */
public final class CaptureAnimationListener implements Animator.AnimatorListener {
    public final int action;
    public final CaptureOverlayFragment owner;

    public CaptureAnimationListener(CaptureOverlayFragment host, int code) {
        this.action = code;
        this.owner = host;
    }


    @Override
    public final void onAnimationEnd(Animator animation) {
        int type = this.action;
        CaptureOverlayFragment item = this.owner;
        if (type == 0) {
            // The host is null while the fragment is detached; the preview is then left as is, but
            // the view below is still hidden.
            if (item.host != null) {
                ((CaptureActivity3) item.host).setPreviewPaused(false);
            }
            // 4 is View.INVISIBLE, so the assist view keeps its layout space.
            item.assistAnimationView2.setVisibility(4);
        } else {
            if (item.host != null) {
                ((CaptureActivity3) item.host).setPreviewPaused(false);
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
