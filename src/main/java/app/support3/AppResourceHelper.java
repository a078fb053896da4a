package app.support3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ralnevio.common.http.RequestResponseData;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.ResultStatus;

import net.jalvovia.ResponseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import theme.ThemeColor;

/** SDK-side helpers and the state the SDK shares between its screens. */
public final class AppResourceHelper {

    /** The running application, set when it starts. */
    public static Application currentApplication;

    /** Chameleon LEDs: infrared on, ultraviolet on, flash on. */
    public static boolean isCapturing;
    public static boolean isRunning;
    public static boolean isFlashOn;

    public static boolean isInitialized;
    public static boolean hasLoaded;
    public static ResultStatus sdkSettings;

    public static Application getCurrentApplication() {
        return currentApplication;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Answered in BaseBleActivity.onRequestPermissionsResult, request 198. */
    public static void requestBluetoothPermission(Activity activity, String permission) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 198);
    }

    /**
     * Runs the HTTP request on this thread and returns what it filled in. A request that fails
     * leaves the response empty.
     */
    public static RequestResponseData sendRequest(ResponseListener request) {
        RequestResponseData response = new RequestResponseData();
        try {
            request.onResponse(response);
        } catch (RuntimeException ignored) {
        }
        return response;
    }

    public static void checkArgument(String message, boolean expression) {
        if (!expression) throw new IllegalArgumentException(message);
    }

    public static byte[] readFileBytes(File file) {
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            for (int n; offset < data.length && (n = in.read(data, offset, data.length - offset)) > 0; ) offset += n;
        } catch (IOException e) {
            return null;
        }
        return data;
    }

    public static void copyFile(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        } catch (IOException ignored) {
        }
    }

    /** Capture screen defaults (status background, accent): the theme colour, a lighter one in the old UI. */
    public static int getBackgroundColor(Context context, boolean newUi) {
        return context.getResources().getColor(newUi ? R.color.regPrimary : R.color.reg_purple);
    }

    public static int getProgressColor(Context context, boolean newUi) {
        return context.getResources().getColor(newUi ? R.color.regPrimary : R.color.white);
    }

    public static int getFrameColor(Context context, boolean newUi) {
        return context.getResources().getColor(newUi ? R.color.regPrimary : R.color.white);
    }

    public static int getForegroundColor(Context context, boolean newUi) {
        return context.getResources().getColor(newUi ? R.color.white : R.color.regPrimary);
    }

    public static Drawable getFlashOnDrawable(Context context, boolean newUi) {
        return context.getResources().getDrawable(R.drawable.reg_flash_on, null);
    }

    public static Drawable getFlashOffDrawable(Context context, boolean newUi) {
        return context.getResources().getDrawable(R.drawable.reg_flash_off, null);
    }

    /** Default colours of the RFID reading screen, looked up once per key. */
    private static final java.util.EnumMap<ThemeColor, Integer> colorCache = new java.util.EnumMap<>(ThemeColor.class);

    public static synchronized int getCachedColor(ThemeColor key, Resources resources) {
        Integer color = colorCache.get(key);
        if (color == null) {
            switch (key) {
                case RFID_PROCESSING_SCREEN_BACKGROUND: color = resources.getColor(R.color.regBackgroundPrimary); break;
                case RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND: color = resources.getColor(R.color.regLabelSecondary); break;
                case RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT: color = resources.getColor(R.color.white); break;
                case RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT:
                case RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT: color = resources.getColor(R.color.regLabelPrimary); break;
                default: color = resources.getColor(R.color.regPrimary); break;
            }
            colorCache.put(key, color);
        }
        return color;
    }

    /** Label of an RFID data file type, for the chip data list. */
    public static String getFileTypeLabel(Context context, int fileType) {
        return context.getString(R.string.strDataFileNumber, fileType);
    }

    /** Label of one image quality check type, for the verification list. */
    public static String getDataGroupLabel(Context context, int checkType) {
        return context.getString(R.string.strCheckNumber, checkType);
    }
}
