/*
 * Plain mutable settings holder; boxed fields such as active, lastIndex, speed and visible start
 * null, and primitives start at zero or false.
 */
package liveness;

public final class CameraSettings {

    public Boolean active;

    public Integer lastIndex;
    public int count;

    public int radius;
    public int strokeWidth;
    public int padding;

    public float scale;

    public boolean enabled;
    public Integer lastCount;

    public Float speed;
    public Float startAngle;
    public Float endAngle;

    public float alpha;

    public Boolean visible;

    public int minWidth;
    public int minHeight;

}
