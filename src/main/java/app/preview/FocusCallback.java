/*
 * Receives the outcome of one focus attempt started by CameraFragment.focusAt.
 */
package app.preview;

public interface FocusCallback {

    void onResult(boolean success);
}
