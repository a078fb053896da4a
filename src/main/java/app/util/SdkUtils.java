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

    /**
     * Starts the face SDK's face capture for the scan; the callback gets the scan with the captured
     * face, or the capture's error. Without a context, with the face SDK not initialized (its licence
     * refused) or with a capture already running, the callback gets that error at once.
     */
    public static void startFaceCapture(Context context, ScanResult scanResult, callbacks.ScanCallback callback, String source) {
        app.ui.LivenessResultCallback listener = new app.ui.LivenessResultCallback(scanResult, context, source, System.currentTimeMillis(), callback, 0);
        int error = faceCaptureError(context);
        if (error != 0) {
            regula.face.Wrapper result = new regula.face.Wrapper(0);
            result.value = new com.ralnevio.facesdk.exception.FaceCaptureException(error);
            listener.onLivenessResult(result);
            return;
        }
        LivenessManager manager = LivenessManager.getInstance();
        manager.listener = listener;
        manager.startCameraActivity(context, new app.options.FullOptions(new app.options.OptionsBuilder()), com.ralnevio.facesdk.FaceCaptureActivity.class);
    }

    /**
     * Starts the face capture as startFaceCapture does when it can start; false (and no call to the
     * callback) when it can't, so the caller goes on without a face.
     */
    public static boolean tryStartFaceCapture(Context context, ScanResult scanResult, callbacks.ScanCallback callback, String source) {
        if (faceCaptureError(context) != 0) return false;
        startFaceCapture(context, scanResult, callback, source);
        return true;
    }

    /** Why a face capture can't start (FaceCaptureException code: 3 no context, 7 face SDK not initialized, 4 one running), or 0. */
    private static int faceCaptureError(Context context) {
        LivenessManager manager = LivenessManager.getInstance();
        if (context == null) return 3;
        if (!manager.initialized) return 7;
        if (manager.detecting) return 4;
        return 0;
    }

    /**
     * Starts the face SDK's liveness check for the document; the callback gets the scan with the
     * liveness result, or the error (the face SDK refuses a start without a context, before its
     * init (licence) succeeded, or while a check runs). The face camera chosen is kept in the
     * preferences, and the check starts on it: a passive check, the one kind whose options keep a
     * chosen camera.
     */
    public static void startLiveness(Context context, app.result.ScanResult document, callbacks.ScanCallback callback, String source) {
        app.ui.LivenessResultCallback listener = new app.ui.LivenessResultCallback(context, source, System.currentTimeMillis(), document, callback);
        SharedPreferences prefs = context != null ? context.getSharedPreferences("preferences", Context.MODE_PRIVATE) : null;
        app.options.ResultOptionsBuilder options = new app.options.ResultOptionsBuilder();
        options.mode = prefs != null ? prefs.getInt("face_camera_id", -1) : -1;
        options.state = model.ScanState.PASSIVE;
        LivenessManager.getInstance().startLiveness(context, options.build(), listener, new app.ui.CameraIdSaver(prefs));
    }

    /**
     * The face match block's rows for compared face pairs: each pair's similarity in percent, with
     * the given status (1 passed for the high list, 0 failed for the low one). A pair that could not
     * be compared shows its error as not done (2); a failed pair without its own error shows the
     * answer's error, when there is one.
     */
    public static java.util.List buildMatchResults(java.util.ArrayList pairs, int status, com.ralnevio.facesdk.exception.MatchFacesException answerError) {
        java.util.ArrayList<app.recognition.parse.PercentItem> rows = new java.util.ArrayList<>();
        for (Object item : pairs) {
            p9.FaceMatchPair pair = (p9.FaceMatchPair) item;
            app.recognition.parse.PercentItem row = new app.recognition.parse.PercentItem();
            row.elementType = faceMatchElementType(pair.firstImageType, pair.secondImageType);
            if (pair.error != null) {
                row.status = 2;
                row.diagnose = mapErrorCode(pair.error);
                row.percentValue = -1;
            } else {
                row.status = status;
                if (status == 0 && answerError != null) row.diagnose = mapErrorCode(answerError);
                row.percentValue = (int) Math.round(pair.similarity * 100);
            }
            rows.add(row);
        }
        return rows;
    }

    /** The security check a pair of face images makes: 15 portrait vs RFID, 19 portrait vs camera, 20 RFID vs camera; -1 for others. */
    private static int faceMatchElementType(facetypes.ImageType first, facetypes.ImageType second) {
        java.util.EnumSet<facetypes.ImageType> types = java.util.EnumSet.noneOf(facetypes.ImageType.class);
        if (first != null) types.add(first);
        if (second != null) types.add(second);
        if (types.size() != 2) return -1;
        if (!types.contains(facetypes.ImageType.LIVE)) return 15;
        return types.contains(facetypes.ImageType.PRINTED) ? 19 : 20;
    }

    /**
     * The face service's (or the face core's CompareFaces) answer to a match request that
     * app.debug.DebugOutput.serialize wrote: the compared pairs of its "results" (each with its
     * "firstImageType" and "secondImageType" as the request's "imageType" names, its "similarity"
     * from 0 to 1 and, for a pair that could not be compared, its face SDK "error" code), held with
     * the request's images and the answer's text. A failed call gives the answer's error instead:
     * licence refused 1, an error answer of the service 3, any other failure 2.
     */
    public static app.support2.TaggedHolder parseDetectionResults(app.support2.TaggedHolder request, app.dialog.BottomSheetDialog response) {
        java.util.ArrayList images = (java.util.ArrayList) request.primary;
        java.util.ArrayList pairs = new java.util.ArrayList();
        String text = (String) response.responseText;
        com.ralnevio.facesdk.exception.MatchFacesException error = null;
        if (response.result instanceof liveness.FaceSdkException) {
            int code = ((liveness.FaceSdkException) response.result).code;
            error = new com.ralnevio.facesdk.exception.MatchFacesException(code == 8 ? 1 : code == 2 ? 3 : 2);
        } else if (text == null || text.isEmpty()) {
            error = new com.ralnevio.facesdk.exception.MatchFacesException(2);
        } else {
            try {
                org.json.JSONArray results = new org.json.JSONObject(text).getJSONArray("results");
                for (int i = 0; i < results.length(); i++) {
                    org.json.JSONObject result = results.getJSONObject(i);
                    p9.FaceMatchPair pair = new p9.FaceMatchPair();
                    pair.firstImageType = faceImageType(result.optString("firstImageType"));
                    pair.secondImageType = faceImageType(result.optString("secondImageType"));
                    pair.similarity = result.optDouble("similarity", 0);
                    int code = result.optInt("error");
                    // The SDK's match errors are 1 to 8; any other code counts as a failed check (3).
                    if (code != 0) pair.error = new com.ralnevio.facesdk.exception.MatchFacesException(code >= 1 && code <= 8 ? code : 3);
                    pairs.add(pair);
                }
            } catch (org.json.JSONException e) {
                error = new com.ralnevio.facesdk.exception.MatchFacesException(2);
            }
        }
        return new app.support2.TaggedHolder(images, pairs, text, error);
    }

    /** The face image type of that name, or null. */
    private static facetypes.ImageType faceImageType(String name) {
        for (facetypes.ImageType type : facetypes.ImageType.values()) {
            if (type.name().equals(name)) return type;
        }
        return null;
    }

}
