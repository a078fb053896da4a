package camera;

/** What a capture screen hears from its camera: each preview frame and the end of a camera switch. */
public interface CameraListener {
    void onFrame2(byte[] data);

    void onCameraSwitched(boolean status);
}
