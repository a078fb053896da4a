package app.util;

import app.liveness.LivenessManager;
import app.menu.EnumUtils;
import app.result.ImageSpec;
import app.support3.AppResourceHelper;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.results.Position;

/** App analytics and the glue between the app and the SDKs. */
public final class SdkUtils {

    /** Set while a face comparison runs. */
    public static boolean keepFlag;

    /** Face matching runs offline on the device instead of through the service. */
    public static boolean offlineMatching;

    /**
     * Logs how an RFID reading ended (code as mapTypeCode gives it: 1 finished, 2 cancelled, 3
     * failed, 6 timed out), with the scan's info, the time since startMillis and the error's code;
     * codes that don't end a reading are not logged. The source is the screen that started it:
     * the results page starts it by hand, the scan screen automatically.
     */
    public static void logRfidResult(Context context, analytics.ScenarioInfo info, int code, com.ralnevio.documentreader.api.errors.DocumentReaderException error, long startMillis) {
        String event;
        switch (code) {
            case 1: case 6: event = "RFID_Processing_Finished"; break;
            case 2: event = "RFID_Processing_Canceled"; break;
            case 3: event = "RFID_Processing_Error"; break;
            default: return;
        }
        String source = context instanceof com.ralnevio.documentreader.demo.ResultsActivityTabbed ? "Manual - results page" : "Automatic";
        logRfidEvent(context, event, source, info, System.currentTimeMillis() - startMillis, error != null ? error.errorCode : 0);
    }

    public static void logEvent(Context context, String event, String source) {
        logEventWithSource(context, event, source);
    }

    public static void logEventWithSource(Context context, String event, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("Source", source);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /** Logs the event with its duration and, when not negative, the error index. */
    public static void logEventWithTimeAndError(Context context, String event, String source, long time, int error) {
        Bundle bundle = new Bundle();
        bundle.putString("Source", source);
        bundle.putLong("Total_Time", time);
        if (error >= 0) bundle.putInt("Error", error);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /** Logs a scan event with its type, its source when known, and the sound, vibration and RFID settings. */
    public static void logSoundAndVibrationSettings(Context context, String event, String type, String source, boolean rfid) {
        SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        if (source != null) bundle.putString("Source", source);
        bundle.putBoolean("Sound", prefs.getBoolean("doPlaySound", false));
        bundle.putBoolean("Vibration", prefs.getBoolean("vibrate", false));
        bundle.putBoolean("RFID", rfid);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    public static void loadBitmapInto(Context context, Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
    }

    public static void showBitmap(Context context, Bitmap bitmap, ImageView imageView) {
        loadBitmapInto(context, bitmap, imageView);
    }

    /** Gives a list row a white background rounded at the ends of its group. */
    public static void setLayoutBackground(View view, Position position) {
        float r = 12 * view.getResources().getDisplayMetrics().density;
        float top = position == Position.TOP || position == Position.SINGLE ? r : 0;
        float bottom = position == Position.BOTTOM || position == Position.SINGLE ? r : 0;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        view.setBackground(background);
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return manager.isLocationEnabled();
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when a BLE scan can start. Otherwise asks the user to switch Bluetooth on (request 197)
     * or, before API 31, location on (request 196), and returns false.
     */
    public static boolean ensureBluetoothReady(Activity activity) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return false;
        if (!adapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 197);
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S && !isLocationEnabled(activity)) {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 196);
            return false;
        }
        return true;
    }

    /** The scenarios shown first, in any order; the others only with the complete list. */
    private static final java.util.List<String> MAIN_SCENARIOS = java.util.Arrays.asList("FullAuth", "FullProcess", "CreditCard", "Mrz", "Barcode", "Ocr");

    /**
     * The licence's scenarios (AppResourceHelper.imageSpecs) the scan screen offers: all of them
     * with the complete list, else only the main ones; empty before the licence was read.
     */
    public static java.util.List getFilteredDetections(boolean completeList) {
        java.util.ArrayList<ImageSpec> result = new java.util.ArrayList<>();
        if (AppResourceHelper.imageSpecs == null) return result;
        for (Object item : AppResourceHelper.imageSpecs) {
            ImageSpec spec = (ImageSpec) item;
            if (completeList || MAIN_SCENARIOS.contains(spec.name)) result.add(spec);
        }
        return result;
    }

    /**
     * The face service's error code (the "code" of its answer) as the SDK's error (the inverse of
     * EnumUtils.toStatusCode); a code it doesn't know is the unknown error (1, code -1).
     */
    public static int inverseErrorCode(int code) {
        for (int error = 1; error <= 32; error++) {
            if (EnumUtils.toStatusCode(error) == code) return error;
        }
        return 1;
    }

    /** Points the face SDK at this service; an empty or null URL leaves its default service. */
    public static void setWebUrl(String url) {
        LivenessManager.getInstance().serviceUrl = url == null || url.isEmpty() ? null : url;
    }

    /**
     * The reader's completion status as the app's result type: 1 finished, 2 cancelled, 3 failed,
     * 6 timed out (with the results so far); 0 for the statuses that don't end a scan (processing,
     * more pages, flash capture, processing on the service).
     */
    public static int mapTypeCode(int status) {
        switch (status) {
            case 0: return 1;
            case 3: return 2;
            case 4: return 3;
            case 6: return 6;
            default: return 0;
        }
    }

    /** The bundle logSoundAndVibrationSettings sends: scan type, source when known, sound, vibration and RFID settings. */
    public static Bundle buildScenarioBundle(String type, String source, SharedPreferences prefs, boolean rfid) {
        Bundle bundle = new Bundle();
        bundle.putString("Type", type);
        if (source != null) bundle.putString("Source", source);
        bundle.putBoolean("Sound", prefs.getBoolean("doPlaySound", false));
        bundle.putBoolean("Vibration", prefs.getBoolean("vibrate", false));
        bundle.putBoolean("RFID", rfid);
        return bundle;
    }

    /** What an RFID event says about the scan: scenario, country, document code and type. */
    public static Bundle buildPaceBundle(analytics.ScenarioInfo info) {
        Bundle bundle = new Bundle();
        if (info != null) {
            if (info.scenario != null) bundle.putString("Scenario", info.scenario);
            if (info.countryCode != null) bundle.putString("Country_Code", info.countryCode);
            if (info.documentCode != null) bundle.putString("Document_Code", info.documentCode);
            if (info.documentType != null) bundle.putString("Document_Type", info.documentType);
        }
        return bundle;
    }

    /** Logs an RFID event with its source and the scan's info, its duration and error when positive. */
    public static void logRfidEvent(Context context, String event, String source, analytics.ScenarioInfo info, long time, int error) {
        Bundle bundle = buildPaceBundle(info);
        bundle.putString("Source", source);
        if (time > 0) bundle.putLong("Total_Time", time);
        if (error > 0) bundle.putInt("Error", error);
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle);
    }

    /** The diagnose of a failed face match element: the face SDK's error code. */
    public static int mapErrorCode(com.ralnevio.facesdk.exception.MatchFacesException error) {
        return error.errorCode;
    }

    /** Gives a bitmap field new image bytes. */
    public static void setBitmapData(com.ralnevio.documentreader.api.utils.DocReaderBitmap field, byte[] data) {
        field.setData(data);
    }

    /**
     * Hands the document's transaction info to the face SDK before a face match, so the match is
     * tied to the same transaction.
     */
    public static void applyDocumentConfig(app.result.ScanResult document) {
        app.liveness.LivenessManager.getInstance().sessionData = document != null ? document.extras : null;
    }
}
