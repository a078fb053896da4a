package enummaps;

/**
 * Detect-faces error ordinal to message case; no detect-faces error is mapped.
 */
public final class ActionOrdinalMap {
    public static final int[] ordinals = {};
}
