package enummaps;

/**
 * FaceCaptureException code ordinal to message case (codes 1 to 7 follow the message order).
 */
public final class StatusOrdinalMap {
    public static final int[] ordinals = {1, 2, 3, 4, 5, 6, 7};
}
