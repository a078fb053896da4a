package app.faces;

/**
 * The capture screen's face detector (FaceFrameDetector's value). Once closed it is released:
 * the screen drops it and every later frame skips detection.
 */
public final class FaceFinder {
    public boolean released;

    public void close() {
        released = true;
    }
}
