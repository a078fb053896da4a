/*
 * Camera-screen host callbacks: light state, camera swap, plus close from UiListener.
 */
package app.liveness.ui;

public interface CameraUiListener extends UiListener {
    boolean isLightOn();

    void onSwapCamera();
}
