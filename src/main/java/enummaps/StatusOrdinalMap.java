package enummaps;

/**
 * FaceCaptureException code ordinal to message case, as the face SDK gives the codes: 1 the user
 * cancelled (close, back), 2 the core's timeout or failure, 3 no context, 4 a capture already in
 * process, 5 no camera on the device, 6 the camera can't be used (no permission, open failed),
 * 7 the face core not initialized.
 */
public final class StatusOrdinalMap {
    public static final int[] ordinals = {3, 6, 5, 4, 1, 2, 7};
}
