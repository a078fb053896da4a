package app.util2;

import app.result.ImageSpec;
import app.result.ScanResult;
import java.util.List;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;

import app.params.InternalAppParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** App-wide static helpers: JSON, preferences, files, links and dialogs. */
public final class AppHelper {

    public static void putObjectIfNotNull(JSONObject json, String key, Object value) {
        if (value == null) return;
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public static void putTrue(JSONObject json, String key) {
        putObjectIfNotNull(json, key, Boolean.TRUE);
    }

    public static void putStringOrJson(JSONObject json, String key, String value) {
        putObjectIfNotNull(json, key, value);
    }

    public static void putJson(JSONObject json, String key, JSONObject value) {
        putObjectIfNotNull(json, key, value);
    }

    public static void putIntArray(JSONObject json, String key, int[] values) {
        if (values == null) return;
        JSONArray array = new JSONArray();
        for (int value : values) array.put(value);
        putObjectIfNotNull(json, key, array);
    }

    public static void putObjectArray(JSONObject json, String key, Object[] values) {
        if (values == null) return;
        JSONArray array = new JSONArray();
        for (Object value : values) array.put(value);
        putObjectIfNotNull(json, key, array);
    }

    public static Boolean optBooleanOrNull(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? Boolean.valueOf(json.optBoolean(key)) : null;
    }

    public static Integer optIntegerOrNull(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? Integer.valueOf(json.optInt(key)) : null;
    }

    public static Double optDoubleOrNull(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? Double.valueOf(json.optDouble(key)) : null;
    }

    public static String optStringOrNull(JSONObject json, String key) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : null;
    }

    public static int[] optIntArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) return null;
        int[] values = new int[array.length()];
        for (int i = 0; i < values.length; i++) values[i] = array.optInt(i);
        return values;
    }

    public static String[] optStringArray(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) return null;
        String[] values = new String[array.length()];
        for (int i = 0; i < values.length; i++) values[i] = array.optString(i);
        return values;
    }

    /**
     * The app's own counters and dates (rate prompt launches and install date, scan count, update
     * offers), apart from the settings; null without a context.
     */
    public static SharedPreferences getRateSharedPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences("android_rate_pref_file", Context.MODE_PRIVATE);
    }

    public static int getScanTimes(Context context) {
        SharedPreferences preferences = getRateSharedPreferences(context);
        return preferences == null ? 0 : preferences.getInt("android_show_scan_times", 0);
    }

    public static void recordInstallDate(Context context) {
        SharedPreferences preferences = getRateSharedPreferences(context);
        if (preferences != null) preferences.edit().putLong("android_rate_install_date", System.currentTimeMillis()).apply();
    }

    public static String toPrefKey(String tag) {
        return "popup_" + tag;
    }

    /** Records that the popup with this tag was seen, under its key plus the suffix. */
    public static void markFlagSeen(Context context, String tag, String suffix) {
        SharedPreferences preferences = getRateSharedPreferences(context);
        if (preferences != null) preferences.edit().putBoolean(toPrefKey(tag) + suffix, true).apply();
    }

    /** The app's remote parameters that ScanUtils.loadInternalAppParams stored, or null. */
    public static InternalAppParams loadInternalAppParams(SharedPreferences prefs) {
        String json = prefs.getString("internal_app_params", null);
        return json == null ? null : new Gson().fromJson(json, InternalAppParams.class);
    }

    public static String getRemoteConfigString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isPortraitMode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** Opens the link in a browser; the title names it in the chooser. */
    public static void openUrl(Context context, String url, String title) {
        Intent intent = Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static ProgressDialog showProgressDialog(Context context, int messageId, DialogInterface.OnClickListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageId));
        dialog.setCancelable(false);
        if (cancelListener != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), cancelListener);
        dialog.show();
        return dialog;
    }

    public static boolean isSameDevice(BluetoothDevice first, BluetoothDevice second) {
        return first != null && second != null && first.getAddress().equals(second.getAddress());
    }

    public static HashMap buildPlatformInfo() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("X-Platform", "android");
        headers.put("X-Platform-Version", String.valueOf(Build.VERSION.SDK_INT));
        headers.put("X-Device", Build.MANUFACTURER + " " + Build.MODEL);
        return headers;
    }

    public static void writeFileBytes(Context context, byte[] data, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        } catch (Exception ignored) {
        }
    }

    /** Writes the value to a sysfs file, then waits the given milliseconds for the device. */
    public static void writeIntToFile(String path, int value, int delayMs) {
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(String.valueOf(value));
        } catch (Exception ignored) {
            return;
        }
        if (delayMs > 0) {
            try {
                Thread.sleep(delayMs);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public static void deleteRecursively(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) for (File child : children) deleteRecursively(child.getPath());
        file.delete();
    }

    public static long getFolderSize(File folder) {
        File[] children = folder.listFiles();
        if (children == null) return folder.length();
        long size = 0;
        for (File child : children) size += getFolderSize(child);
        return size;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) return size + " B";
        int unit = (int) (Math.log(size) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", size / Math.pow(1024, unit), "KMGTPE".charAt(unit - 1));
    }

    /** Zips the folder into "<folder>.zip", entries under the folder's name if asked; returns the zip path, with no file there when zipping failed. */
    public static String zipFolder(String folderPath, boolean withRootFolder) {
        File folder = new File(folderPath);
        String zipPath = folderPath + ".zip";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            addToZip(zip, folder, withRootFolder ? folder.getName() + "/" : "");
        } catch (Exception e) {
            new File(zipPath).delete();
        }
        return zipPath;
    }

    private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws java.io.IOException {
        File[] children = folder.listFiles();
        if (children == null) return;
        byte[] buffer = new byte[8192];
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(zip, child, prefix + child.getName() + "/");
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + child.getName()));
            try (FileInputStream in = new FileInputStream(child)) {
                for (int n; (n = in.read(buffer)) > 0; ) zip.write(buffer, 0, n);
            }
            zip.closeEntry();
        }
    }

    public static int getCameraMode(SharedPreferences prefs) {
        return prefs.getInt("cameraMode", 1);
    }

    /** The preview size chosen in the settings, or null when none was stored. */
    public static Integer getPreviewWidth(SharedPreferences prefs) {
        return prefs.contains("cameraPreviewWidth") ? Integer.valueOf(prefs.getInt("cameraPreviewWidth", 0)) : null;
    }

    public static Integer getPreviewHeight(SharedPreferences prefs) {
        return prefs.contains("cameraPreviewHeight") ? Integer.valueOf(prefs.getInt("cameraPreviewHeight", 0)) : null;
    }

    /** The Face matching switch of the settings (SettingValues.FACE_MATCHING). */
    public static boolean isFaceMatchingEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("faceMatching", false);
    }

    /** The Face liveness switch of the settings (SettingValues.FACE_LIVENESS). */
    public static boolean isFaceLivenessEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("faceLiveness", false);
    }

    public static boolean isShowMetadata(SharedPreferences prefs) {
        return prefs.getBoolean("showMetadata", false);
    }

    private static final String[] BARCODE_TYPE_NAMES = {"bct_unknown", "bct_Code128", "bct_Code39", "bct_EAN8", "bct_ITF", "bct_PDF417", "bct_STF", "bct_MTF", "bct_IATA", "bct_CODABAR", "bct_UPCA", "bct_CODE93", "bct_UPCE", "bct_EAN13", "bct_QRCODE", "bct_AZTEC", "bct_DATAMATRIX", "bct_ALL_1D", "bct_Code11", "bct_JABCODE"};

    /** The barcode type's name as the scan history writes it; codes outside 0 to 19 give "". */
    public static String barcodeTypeName(int type) {
        return type >= 0 && type < BARCODE_TYPE_NAMES.length ? BARCODE_TYPE_NAMES[type] : "";
    }

    /**
     * The face core's native part is not packaged (its bridge class can't be loaded), so no core
     * command can run; init then fails with "core missing".
     */
    public static boolean isNativeLibraryMissing() {
        try {
            Class.forName("bridge.FaceCoreBridge");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    /** The face core can't take commands: without its native part nothing was initialized. */
    public static boolean isSdkNotInitialized() {
        return isNativeLibraryMissing();
    }

    /**
     * A face core answer's status as the SDK's status code (constant ordinal + 1): 1 done,
     * 4 failed, 5 session over, 7 licence refused; no status (not positive) gives 0.
     */
    public static int mapStatusCode(int status) {
        return status > 0 ? status : 0;
    }

    public static int toStatusCode(int status) {
        return mapStatusCode(status);
    }

    /**
     * The scenario that the "selected_scenario" preference names, by identity in the list; with
     * no name stored, the list's first. When the list (the licence's scenarios) has none of them, a
     * bare scenario of that name (the session's scenario when none is stored), which the reader
     * then refuses as it refuses any scan before a good init.
     */
    public static ImageSpec getSelectedScenario(SharedPreferences prefs, List scenarios) {
        String name = prefs.getString("selected_scenario", "");
        if (name.isEmpty() && !scenarios.isEmpty()) return (ImageSpec) scenarios.get(0);
        for (Object item : scenarios) {
            if (name.equals(((ImageSpec) item).name)) return (ImageSpec) item;
        }
        String bare = name.isEmpty() ? com.ralnevio.documentreader.api.DocumentReaderImpl.getInstance().sessionParams.getScenario() : name;
        return new ImageSpec(bare, null, 0, 0, 0, 0, 0, 0, false, false, false, false, null);
    }

    /** The folder of the result's session logs (its log folder), or "" when the core kept none. */
    public static String getScenarioTitle(ScanResult result) {
        String folder = result.extras != null ? result.extras.logFolder : null;
        return folder != null ? folder : "";
    }

    /** Sets up the face SDK's manager, before the face matching and liveness flags are read. */
    public static void ensureFlagLoaded() {
        app.liveness.LivenessManager.getInstance();
    }

    /** The app's demo switch; off unless the app turns it on. */
    public static boolean demoFlag;

    public static boolean isDemoFlagSet() {
        return demoFlag;
    }

    /**
     * Whether the remote internal app params (backend processing, video recording, custom params)
     * are applied; on unless the app switches it off.
     */
    public static boolean internalAppParamsEnabled = true;

    public static boolean isFlagEnabledByDefault() {
        return internalAppParamsEnabled;
    }

    /** The image quality checks of the reader's session parameters. */
    public static app.util2.ImageQaParams getImageQaSettings() {
        return com.ralnevio.documentreader.api.DocumentReaderImpl.getInstance().sessionParams.imageQa;
    }
    /**
     * The face core's answer to a frame or session command (its JSON text) as the detector's view
     * state, keys named after the state's fields: "status", "hint", "tag", "sectorIndex" (-1 when
     * no step is active), "messages" (the captured face images as Base64), "style" (the
     * ProcessingStage ordinal), "progress", "ovalRect" (left, top, right, bottom), "config" (the
     * LivenessMessage code), "frameWidth" and "frameHeight". No text, or text that is not a JSON
     * object, gives null.
     */
    public static liveness.ViewState parseFaceResult(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            liveness.ViewState state = new liveness.ViewState();
            state.status = object.optInt("status");
            state.hint = object.optString("hint", null);
            state.tag = object.optString("tag", null);
            state.sectorIndex = object.optInt("sectorIndex", -1);
            org.json.JSONArray messages = object.optJSONArray("messages");
            if (messages != null) {
                state.messages = new String[messages.length()];
                for (int i = 0; i < messages.length(); i++) state.messages[i] = messages.optString(i);
            }
            liveness.ProcessingStage[] stages = liveness.ProcessingStage.values();
            int style = object.optInt("style");
            state.style = style >= 0 && style < stages.length ? stages[style] : liveness.ProcessingStage.eFL_ProcessingStage_Normal;
            state.progress = (float) object.optDouble("progress", 0);
            org.json.JSONObject oval = object.optJSONObject("ovalRect");
            if (oval != null) {
                state.ovalRect = new android.graphics.RectF((float) oval.optDouble("left", 0), (float) oval.optDouble("top", 0), (float) oval.optDouble("right", 0), (float) oval.optDouble("bottom", 0));
            }
            int config = object.optInt("config", liveness.LivenessMessage.eFL_Message_Empty.code);
            for (liveness.LivenessMessage message : liveness.LivenessMessage.values()) {
                if (message.code == config) state.config = message;
            }
            state.frameWidth = object.optInt("frameWidth");
            state.frameHeight = object.optInt("frameHeight");
            return state;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

}
