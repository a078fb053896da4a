package app.faces;

import android.graphics.PointF;

/** A face found on a frame: its top-left corner and size in pixels, and its tilt in degrees. */
public final class DetectedFace {
    public final PointF position;
    public final float width;
    public final float height;
    public final float rollAngle;

    public DetectedFace(PointF position, float width, float height, float rollAngle) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.rollAngle = rollAngle;
    }

    public PointF getPosition() {
        return position;
    }
}
