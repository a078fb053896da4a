package app.imaging;

/** Size of a camera frame and the quarter turns (0 to 3, clockwise) that stand it upright. */
public final class FrameInfo {
    public int width;
    public int height;
    public int rotation;
}
