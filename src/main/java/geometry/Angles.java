package geometry;

public final class Angles {
    /** True when the angle lies in [from, to). */
    public static boolean isBetween(double angle, float from, float to) {
        return angle >= from && angle < to;
    }
}
