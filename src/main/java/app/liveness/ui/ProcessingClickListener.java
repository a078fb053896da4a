/*
 * Handles the retry and cancel buttons of BaseLivenessFragment screens, which pass action 0 and
 * action 1. Both paths need uiListener to be a LivenessCaptureActivity, and both only log when no
 * host is attached. Retry clears the activity's rotation and error state, notifies the client with
 * RetryReason.RETRY, resets the camera UI and hint, asks for a new session, and then brings the UI
 * and camera frames back. Cancel goes to onCancelClick.
 */
package app.liveness.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.ralnevio.documentreader.R;
import com.ralnevio.facesdk.LivenessCaptureActivity;
import com.ralnevio.facesdk.view.FaceAreaView;

import app.liveness.LivenessManager;
import app.binding.ViewBindingHolder;
import model.RetryReason;
import logging.Logger2;

public final class ProcessingClickListener implements View.OnClickListener {
    public final int action;
    public final BaseLivenessFragment fragment;

    public ProcessingClickListener(BaseLivenessFragment baseLivenessFragment, int i) {
        this.action = i;
        this.fragment = baseLivenessFragment;
    }

    // Action 0 restarts the liveness session, any other action cancels it.
    @Override
    public final void onClick(View view) {
        int i = this.action;
        BaseUiFragment baseUiFragment = this.fragment;
        switch (i) {
            case 0:
                int retryCode = BaseLivenessFragment.DEFAULT_CODE;
                UiListener uiListener = baseUiFragment.uiListener;
                if (uiListener == null) {
                    ((Logger2) LivenessManager.getInstance().logger).error("BaseUiFragment#UiListener interface is not implemented in Activity");
                    return;
                }
                // The listener is cast straight to LivenessCaptureActivity; any other host throws
                // ClassCastException.
                LivenessCaptureActivity livenessCaptureActivity = (LivenessCaptureActivity) ((LivenessCaptureHost) uiListener);
                livenessCaptureActivity.rotationHandled = false;
                livenessCaptureActivity.lastErrorCodes = null;
                livenessCaptureActivity.isRotatedScreen = false;
                // encodingMode grows by one on each retry and is not reset here, unlike retryCount
                // below.
                livenessCaptureActivity.encodingMode++;
                // The client is told about the retry with the last response still in place, since
                // nothing here clears lastResponse.
                LivenessCaptureActivity.notifyClient(RetryReason.RETRY, livenessCaptureActivity.lastResponse);
                ((Logger2) LivenessManager.getInstance().logger).info("Restart liveness session");
                livenessCaptureActivity.retryCount = 0;
                // The swap-camera control is enabled again for the new attempt, if the UI has one.
                View swapCameraView = livenessCaptureActivity.uiFragment.swapCameraView;
                if (swapCameraView != null) {
                    swapCameraView.setEnabled(true);
                }
                ((FaceAreaView) livenessCaptureActivity.layoutViews.faceOverlayLayout).resetOverlay();
                // Clear first, then show the preparing text: for a plain TextView this sets GONE
                // and then VISIBLE, ending with the new text shown.
                livenessCaptureActivity.uiFragment.clearHint();
                LivenessManager livenessManager = LivenessManager.getInstance();
                Context applicationContext = livenessCaptureActivity.getApplicationContext();
                livenessManager.getClass();
                livenessCaptureActivity.uiFragment.showHint(applicationContext.getString(R.string.faceLivenessCameraLayoutPreparingService));
                // The new session is requested first. Then the UI and camera frames are set
                // VISIBLE (0) and the custom layout INVISIBLE (4), which hides it but keeps its
                // space.
                livenessCaptureActivity.requestNewSession();
                ((FrameLayout) livenessCaptureActivity.layoutViews.uiFrameLayout).setVisibility(0);
                ((FrameLayout) livenessCaptureActivity.layoutViews.cameraFrameLayout).setVisibility(0);
                ((FrameLayout) livenessCaptureActivity.layoutViews.uiCustomLayout).setVisibility(4);
                // The overlay is redrawn last, after its reset and the frame changes.
                ViewBindingHolder livenessLayoutBinding = livenessCaptureActivity.layoutViews;
                if (livenessLayoutBinding != null) {
                    ((FaceAreaView) livenessLayoutBinding.faceOverlayLayout).invalidate();
                    return;
                }
                return;
            default:
                int cancelCode = BaseLivenessFragment.DEFAULT_CODE;
                // Cancel does nothing but forward to the activity's onCancelClick.
                UiListener cancelListener = baseUiFragment.uiListener;
                if (cancelListener == null) {
                    ((Logger2) LivenessManager.getInstance().logger).error("BaseUiFragment#UiListener interface is not implemented in Activity");
                    return;
                } else {
                    ((LivenessCaptureActivity) ((LivenessCaptureHost) cancelListener)).onCancelClick();
                    return;
                }
        }
    }
}
