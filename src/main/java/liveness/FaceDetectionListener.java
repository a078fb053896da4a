/*
 * Outcome callbacks that ListenerTask selects between by its mode number.
 */
package liveness;

public interface FaceDetectionListener {
    void onSuccess();

    void onFailure();

    void onCancel();
}
