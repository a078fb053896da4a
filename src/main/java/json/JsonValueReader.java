package json;

import android.util.Log;

/**
 * Log switch of the native core wrapper: NativeWrapper.setEnableLogs sets it, and its errors are
 * logged only while it is on.
 */
public final class JsonValueReader {
    public static boolean enableLogs;

    public static void logError(String message, Throwable error) {
        if (enableLogs) {
            Log.e("NativeWrapper", message, error);
        }
    }
}
