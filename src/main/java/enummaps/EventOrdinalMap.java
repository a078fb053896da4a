package enummaps;

/**
 * MatchFacesException code ordinal to message case (codes 1 to 8 follow the message order).
 */
public final class EventOrdinalMap {
    public static final int[] ordinals = {1, 2, 3, 4, 5, 6, 7, 8};
}
