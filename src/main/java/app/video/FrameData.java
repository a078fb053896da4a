package app.video;

/** One buffered NV21 preview frame and the pause in ms since the frame before it. */
public final class FrameData {
    public final byte[] data;
    public final long pause;
    public final int orientation;
    public final boolean isFront;
    public final int width;
    public final int height;
    public final int format;

    public FrameData(byte[] data, long pause, int orientation, boolean isFront, int width, int height, int format) {
        this.data = data;
        this.pause = pause;
        this.orientation = orientation;
        this.isFront = isFront;
        this.width = width;
        this.height = height;
        this.format = format;
    }
}
