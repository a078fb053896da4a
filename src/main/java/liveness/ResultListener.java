/*
 * Listener type the detector casts to when finalizing with parsed messages.
 */
package liveness;

public interface ResultListener extends FaceDetectionListener {
}
