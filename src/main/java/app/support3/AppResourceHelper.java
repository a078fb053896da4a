package app.support3;

import app.preview.CameraFragment;
import app.result.DocumentType;
import app.result.ImageSpec;
import app.result.ScanResult;
import app.util2.AppHelper;
import com.ralnevio.documentreader.api.DeviceEventHandler;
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

    /**
     * The scenarios of the reader's licence (app.result.ImageSpec), as LicenseInitTask read them
     * from the core; null before the first init.
     */
    public static java.util.List<ImageSpec> imageSpecs;

    /** The licence's scenario of this name (see imageSpecs), or null. */
    public static ImageSpec findEntryByName(String name) {
        if (imageSpecs == null || name == null) return null;
        for (Object item : imageSpecs) {
            if (name.equals(((ImageSpec) item).name)) return (ImageSpec) item;
        }
        return null;
    }

    public static ImageSpec getScenarioSpec(String name) {
        return findEntryByName(name);
    }

    /** The ID-1 card's width over its height (85.60 x 53.98 mm). */
    private static final double ID1_RATIO = 85.60 / 53.98;

    /**
     * The capture frame's width over height with the screen upright: the card's for "id1" or
     * without a scenario, else the scenario's portrait ratio (its double-page-spread one when
     * that is on); a ratio the scenario lacks falls back to the card's.
     */
    public static double getHeightRatio(String frameMode, boolean doublePageSpread, ImageSpec scenario) {
        if (scenario == null || "id1".equals(frameMode)) return ID1_RATIO;
        double ratio = doublePageSpread ? scenario.offsetX : scenario.scaleY;
        return ratio > 0 ? ratio : ID1_RATIO;
    }

    /** As getHeightRatio, with the screen turned: the scenario's landscape ratios. */
    public static double getWidthRatio(String frameMode, boolean doublePageSpread, ImageSpec scenario) {
        if (scenario == null || "id1".equals(frameMode)) return ID1_RATIO;
        double ratio = doublePageSpread ? scenario.offsetY : scenario.scaleX;
        return ratio > 0 ? ratio : ID1_RATIO;
    }

    /**
     * The format of the recognised document (its first document type's "dFormat": 0 ID-1 card,
     * 1 ID-2, 2 ID-3 passport booklet); -1 without results or document type.
     */
    public static int getDocumentCategory(ScanResult results) {
        if (results == null || results.auxList.isEmpty()) return -1;
        return ((DocumentType) results.auxList.get(0)).format;
    }

    /**
     * The zoom index whose ratio (in hundredths) first reaches the current ratio times the scale,
     * at most the camera's maxZoom; 0 when the camera reports no ratios.
     */
    public static int getScaledZoomIndex(CameraFragment camera, float scale, int currentIndex) {
        java.util.List ratios = camera.zoomRatios;
        if (ratios == null || ratios.isEmpty()) return 0;
        int current = Math.max(0, Math.min(currentIndex, ratios.size() - 1));
        float target = ((Integer) ratios.get(current)).intValue() * scale;
        int last = Math.max(0, Math.min(camera.maxZoom, ratios.size() - 1));
        for (int i = 0; i < last; i++) {
            if (((Integer) ratios.get(i)).intValue() >= target) return i;
        }
        return last;
    }

    /**
     * Runs the flash sequence with the Chameleon device's own LEDs, as a BLE torch would, on a
     * worker thread: start, a frame under ultraviolet, a frame under the camera's flash, a frame
     * under infrared, each reported to the callback; every LED is off at the end.
     */
    public static void startChameleonFlashing(DeviceEventHandler callback) {
        new Thread(() -> {
            callback.onStartFlashing();
            isRunning = true;
            AppHelper.writeIntToFile(UV_LED, 1, 300);
            callback.onStartFlashingWithDelay();
            AppHelper.writeIntToFile(UV_LED, 0, 0);
            isRunning = false;
            isFlashOn = true;
            callback.onStopBeforeFinishFlashing();
            isCapturing = true;
            AppHelper.writeIntToFile(IR_LED, 1, 300);
            callback.onStopFlashingWithDelay();
            AppHelper.writeIntToFile(IR_LED, 0, 0);
            isCapturing = false;
            isFlashOn = false;
        }).start();
    }

    private static final String UV_LED = "/sys/class/leds/uv_led/brightness";
    private static final String IR_LED = "/sys/class/leds/ir_led/brightness";
    /** A chip result code that replaces the next forwarded result's code once (ResultForwarder). */
    public static com.ralnevio.documentreader.api.RfidResultOverride pendingRfidOverride;

    /** Size of the capture and crop screens' progress indicator, in pixels. */
    public static int getDimensionPx(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.reg_progress_size);
    }

    /** Placeholder picture of a document side for an animation image type the core reports. */
    public static int getDrawableForType(int type) {
        switch (type) {
            case 1: return R.drawable.reg_id_back_mrz;
            case 2: return R.drawable.reg_id_back_barcode;
            case 3: return R.drawable.reg_passport_single;
            case 4: return R.drawable.reg_bank_card_front;
            default: return R.drawable.reg_id_front;
        }
    }

    /**
     * Places a capture status text by a position multiplier from 0 to 2 (1 is the centre): along
     * the screen's height in portrait (orientation 0), along its width otherwise. A negative
     * multiplier keeps the layout's place.
     */
    public static void setTextViewWidth(android.widget.TextView view, double position, int orientation) {
        placeByBias(view, position, orientation);
    }

    /** Places the loading bar like setTextViewWidth: the first multiplier in portrait, the second otherwise. */
    public static void setProgressBarWidth(android.widget.ProgressBar bar, double portraitPosition, double landscapePosition, int orientation) {
        placeByBias(bar, orientation == 0 ? portraitPosition : landscapePosition, orientation);
    }

    private static void placeByBias(android.view.View view, double position, int orientation) {
        if (view == null || position < 0 || !(view.getLayoutParams() instanceof androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)) return;
        androidx.constraintlayout.widget.ConstraintLayout.LayoutParams params = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (orientation == 0) params.verticalBias = (float) (position / 2);
        else params.horizontalBias = (float) (position / 2);
        view.setLayoutParams(params);
    }

    /** Fonts and text sizes (sp) set for the SDK screens' labels, by key; a label without one keeps its layout's. */
    public static final java.util.EnumMap<theme.ThemeTextStyle, android.graphics.Typeface> customFonts = new java.util.EnumMap<>(theme.ThemeTextStyle.class);
    public static final java.util.EnumMap<theme.ThemeTextStyle, Integer> customTextSizes = new java.util.EnumMap<>(theme.ThemeTextStyle.class);

    public static void applyTypeface(theme.ThemeTextStyle key, Context context, android.widget.TextView view) {
        android.graphics.Typeface font = customFonts.get(key);
        if (font != null) view.setTypeface(font);
    }

    public static void applyTextSize(theme.ThemeTextStyle key, Context context, android.widget.TextView view) {
        Integer size = customTextSizes.get(key);
        if (size != null) view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Decodes a chip's WLT-coded portrait (base64) into a BMP file in the app's cache and returns
     * its path; null when the data can't be decoded.
     */
    public static String decodeWltImage(String base64Image) {
        byte[] bmp;
        try {
            bmp = wlt.WltDecoder.decode(android.util.Base64.decode(base64Image, android.util.Base64.DEFAULT));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bmp == null) return null;
        File file = new File(getCurrentApplication().getCacheDir(), "wlt_portrait.bmp");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bmp);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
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
