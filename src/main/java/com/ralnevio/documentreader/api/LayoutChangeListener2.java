/*
 * Redraws the capture fragment's status message when the observed view's bottom edge moves, using
 * the activity's current frame mode and frame colour. Layout passes that leave the bottom edge
 * unchanged, or that arrive before the camera UI exists, are ignored.
 */
package com.ralnevio.documentreader.api;

import android.view.View;

import app.support3.AppResourceHelper;

public final class LayoutChangeListener2 implements View.OnLayoutChangeListener {

    public final CaptureActivity3 activity;

    public LayoutChangeListener2(CaptureActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        DocumentCaptureFragment fr;
        if ((fr = activity.cameraUi) != null && bottom != oldBottom)
            fr.showStatusMessage(activity.frameMode, false, AppResourceHelper.getFrameColor(activity, activity.newUiEnabled));
    }

}
