package camera;

/** The capture screen's listener for a taken picture (CameraFragment.captureListener). */
public interface CameraCallback {
}
