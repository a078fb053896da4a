package com.ralnevio.common.ble;

import java.util.Locale;

/**
 * Text forms of a BLE reader's values.
 */
public final class Adb {
    /**
     * The device's hardware id as upper-case hexadecimal.
     */
    public static String formatHardwareId(long hardwareId) {
        return Long.toHexString(hardwareId).toUpperCase(Locale.US);
    }
}
