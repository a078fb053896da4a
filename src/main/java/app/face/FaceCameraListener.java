package app.face;

/**
 * Told the camera id a face capture screen switched to.
 */
public abstract class FaceCameraListener {
    public abstract void onCameraIdChanged(int id);
}
