/*
 * Listener type the detector requires for frame, abort and image-finalize updates.
 */
package liveness;

public interface LivenessListener extends FaceDetectionListener {
}
