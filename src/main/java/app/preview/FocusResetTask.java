/*
 * Delayed task that CameraFragment posts to end a focus state. Mode 0 (auto) clears autoFocusReset
 * and reports the focus as failed through onFocusComplete(false), which arms a continuous reset.
 * Any other mode clears continuousFocusReset and calls resetFocusMode.
 */
package app.preview;

import app.support.Logger2;

public final class FocusResetTask implements Runnable {

    public final int mode;
    public final CameraFragment camera;

    public FocusResetTask(CameraFragment camera, int mode) {
        this.mode = mode;
        this.camera = camera;
    }

    @Override
    public void run() {
        switch (mode) {
            case FOCUS_RESET_MODE_AUTO:
                Logger2.info("Reset auto focus");
                camera.autoFocusReset = null;
                camera.onFocusComplete(false);
                break;
            default:
                Logger2.info("Reset continuous focus");
                camera.continuousFocusReset = null;
                camera.resetFocusMode();
                break;
        }
    }

    static final int FOCUS_RESET_MODE_AUTO = 0;
    static final int FOCUS_RESET_MODE_CONTINUOUS = 1;

}
