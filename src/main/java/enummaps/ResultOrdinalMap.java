package enummaps;

/**
 * LivenessBackendException code ordinal to category case (codes 1 to 20 follow the case order).
 */
public final class ResultOrdinalMap {
    public static final int[] ordinals = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
}
