package app.camera;

/**
 * Header of one container in the core's results JSON: its result_type, light and page_idx.
 */
public final class BluetoothRunnable {
    public int resultType;
    public int light;
    public int pageIndex;

    /**
     * kind is the merged-class selector of the caller (0 for the container header).
     */
    public BluetoothRunnable(int kind) {
    }
}
