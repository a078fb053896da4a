/*
 * Handles clicks on the camera-screen controls. AbstractLivenessUiFragment creates one with action
 * 0 for the swap-camera view and one with action 1 for the light view, and both act through the
 * fragment's uiListener.
 */
package app.liveness.ui;

import android.view.View;

import app.liveness.LivenessManager;
import logging.Logger2;

public final class ControlClickListener implements View.OnClickListener {
    public final int action;
    public final AbstractLivenessUiFragment fragment;

    public ControlClickListener(AbstractLivenessUiFragment abstractLivenessUiFragment, int i) {
        this.action = i;
        this.fragment = abstractLivenessUiFragment;
    }

    // Action 0 swaps the camera, any other action toggles the light.
    @Override
    public final void onClick(View view) {
        int i = this.action;
        AbstractLivenessUiFragment abstractLivenessUiFragment = this.fragment;
        switch (i) {
            case 0:
                int swapCode = AbstractLivenessUiFragment.DEFAULT_CODE;
                UiListener uiListener = abstractLivenessUiFragment.uiListener;
                // With no host attached, the swap click is only logged.
                if (uiListener == null) {
                    ((Logger2) LivenessManager.getInstance().logger).error("BaseUiFragment#UiListener interface is not implemented in Activity");
                    return;
                } else {
                    ((CameraUiListener) uiListener).onSwapCamera();
                    return;
                }
            default:
                int lightCode = AbstractLivenessUiFragment.DEFAULT_CODE;
                // Asks for the opposite of the current light state, e.g. isLightOn true gives
                // false. With no host it passes false, and setLightEnabled then logs the missing
                // listener.
                abstractLivenessUiFragment.setLightEnabled(abstractLivenessUiFragment.uiListener != null && !((CameraUiListener) abstractLivenessUiFragment.uiListener).isLightOn());
                return;
        }
    }
}
