package com.ralnevio.facesdk.views;

import android.view.View;

/**
 * Ends the hint's fade out: the faded view leaves the layout.
 */
final class HideHintEndAction implements Runnable {
    private final HintView view;

    HideHintEndAction(HintView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
