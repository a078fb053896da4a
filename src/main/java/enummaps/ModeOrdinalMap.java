package enummaps;

/**
 * InitException code ordinal to message case: 1 in progress, 2 core missing, 3 core error,
 * 4 and 5 licence, 6 context null, 7 offline match unavailable.
 */
public final class ModeOrdinalMap {
    public static final int[] ordinals = {1, 3, 4, 0, 0, 2, 5};
}
