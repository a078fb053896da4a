package enummaps;

/**
 * errors.LivenessErrorCode ordinal to LivenessErrorException message case.
 */
public final class DeviceTypeOrdinalMap {
    public static final int[] ordinals = {1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 0, 0};
}
