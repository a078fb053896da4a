/*
 * Gathers static helpers for the document reader's capture, RFID and setup flows. Most of them
 * read the DocumentReaderImpl singleton's settings and session parameters on every call instead of
 * keeping their own copy. collectDeviceInfo fills the static identity, camera, brightness, battery
 * and location fields once, and buildDeviceInfo later copies them into a JSON report, so the first
 * must have run for the report to carry them. parseCoreResults turns a core response's command
 * status into an action code, and parseRawResults walks the response's ContainerList and routes
 * each container by its result_type into fields of one ScanResult. The check helpers report a
 * failure to the ResultCallback with action 4 and a DocumentReaderException before returning, and
 * the rest convert labels, bytes, frames, bitmaps and rectangles.
 */
package app.camera;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.MeteringRectangle;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.m0_2;
import androidx.room.migration.Migration;
import androidx.work.impl.WorkDatabaseMigrations;
import com.google.android.gms.internal.clearcut.RawDataItem;
import com.ralnevio.common.ble.Adb;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.ErrorNotifier;

import app.geometry.DocPoint;

import app.activity.ActivityUtils;
import callbacks.ResultCallback;
import config.InitConfig;
import app.preview.FocusArea;
import app.result.Barcode;
import app.result.Batch;
import app.result.CheckResults;
import app.result.ComparisonResult;
import app.result.DocumentField;
import app.result.DocumentResult;
import app.result.DocumentType;
import app.result.FloatRect;
import app.result.FeatureResponse;
import app.result.ImageSpec;
import app.result.Page;
import app.result.PageField;
import app.result.PageOrderComparator;
import app.result.Point2;
import app.result.ScanResult;
import app.result.SdkInfo;
import app.support.LicenseCallback;
import app.support3.AppResourceHelper;
import app.util2.AppHelper;
import collection.ItemCollection;
import data.FileData;
import image.DocImage;
import app.data.LivenessResult;
import logging.Logger2;
import reader.result.Certificate;
import reader.result.ReaderResult;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers for camera, location, Bluetooth, permission, byte and parsing work.
public abstract class DocumentUtils {
    /**
     * Read by wrapWithTheme through obtainStyledAttributes: index 0 is the platform theme
     * attribute and index 1 the library's own theme attribute, which is used only when index 0
     * resolves to resource id 0.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    /**
     * Single attribute read by wrapWithTheme at index 0; when it resolves to resource id 0 there
     * is no overlay and the incoming context is returned unchanged.
     */
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};
    public static final Migration rangeLow = WorkDatabaseMigrations.MIGRATION_1_2;
    public static final Migration rangeMid = WorkDatabaseMigrations.MIGRATION_3_4;
    public static final Migration lowTier = WorkDatabaseMigrations.MIGRATION_4_5;
    public static final Migration config = WorkDatabaseMigrations.MIGRATION_6_7;
    public static final Migration midTier = WorkDatabaseMigrations.MIGRATION_7_8;
    public static final Migration midHighTier = WorkDatabaseMigrations.MIGRATION_8_9;
    public static final Migration highTier = WorkDatabaseMigrations.MIGRATION_11_12;
    /**
     * Uppercase lookup table indexed by a nibble value 0 to 15; bytesToHexDigits reads it for the
     * high and low half of each byte.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    /**
     * Lowercase counterpart of HEX_DIGITS, indexed the same way by a 0 to 15 nibble value.
     */
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    /**
     * Four-byte tag made of three ASCII letters followed by a zero byte; constantBytes below has
     * the same shape.
     */
    public static final byte[] proFormatTag = {'p', 'r', 'o', 0};
    public static final byte[] constantBytes = {'p', 'r', 'm', 0};
    public static final float[][] xyzToLmsMatrix = {{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] lmsToXyzMatrix = {{1.8620678f, -1.0112547f, 0.14918678f}, {0.38752654f, 0.62144744f, -0.00897398f}, {-0.0158415f, -0.03412294f, 1.0499644f}};
    public static final float[] WHITE_POINT = {95.047f, 100.0f, 108.883f};
    public static final float[][] rgbToXyzMatrix = {{0.41233894f, 0.35762063f, 0.18051042f}, {0.2126f, 0.7152f, 0.0722f}, {0.01932141f, 0.11916382f, 0.9503448f}};
    /**
     * Holds one JSON object per camera, built by collectDeviceInfo through putCameraInfo. It stays
     * null when the camera permission is missing or when any camera query throws, and
     * buildDeviceInfo sends it under cameraState.
     */
    public static JSONArray cameraInfoArray;
    /**
     * Holds the host package name, set by collectDeviceInfo after a successful package lookup and
     * sent by buildDeviceInfo as hostAppId; it is null until that lookup succeeds.
     */
    public static String cachedString;
    /**
     * Holds versionName followed by versionCode in parentheses, for example "2.1 (37)", built by
     * collectDeviceInfo from the host's PackageInfo.
     */
    public static String hostAppVersion;
    /**
     * Holds the identifier kept under the RGLUserID preference; collectDeviceInfo stores a random
     * UUID there when the preference is empty, and buildDeviceInfo reports it as userID.
     */
    public static String userId;
    /**
     * Holds the screen brightness percentage captured by collectDeviceInfo; buildDeviceInfo uses
     * it only when its caller passes no brightness.
     */
    public static Integer cachedInteger;
    /**
     * Holds the battery charge percentage captured by collectDeviceInfo; buildDeviceInfo falls
     * back to it when its batteryLevel argument is null.
     */
    public static Integer batteryLevel;
    /**
     * Set only by updateLastLocation and only with a non-null fix, so a failed later lookup keeps
     * the older location; buildDeviceInfo includes it only for the regular camera.
     */
    public static Location lastLocation;
    /**
     * When set, buildDeviceInfo reports it inside currentCameraInfo as cameraID; while it is null
     * the currentCameraInfo key is left out of the report.
     */
    public static String currentCameraId;
    public static String savedString;
    public static String pendingMessage;
    /**
     * The session log folder that the core reports when a session starts; results and saved
     * frames refer to it.
     */
    public static String sessionLogFolder;
    /** Where saved frames go while no session folder is known: the reader's tmp folder. */
    public static String defaultPath;

    /**
     * Any settings mode outside 0 to 4 is replaced by 0, so 7 or -1 both give 0 while 3 stays 3.
     */
    public static int getClampedModeOrZero() {
        int mode = DocumentReaderImpl.getInstance().settings.mode;
        return mode >= 0 && mode <= 4 ? mode : 0;
    }

    /**
     * The previewHeight override from the reader settings wins; only a null override falls back to
     * the spec's own height, so 0 in settings is returned as 0.
     */
    public static int getPrimaryValueOrDefault(ImageSpec spec) {
        Integer value = DocumentReaderImpl.getInstance().settings.previewHeight;
        return value != null ? value.intValue() : spec.height;
    }

    /**
     * The previewWidth override from the reader settings wins; only a null override falls back to
     * the spec's own width.
     */
    public static int getSecondaryValueOrDefault(ImageSpec spec) {
        Integer value = DocumentReaderImpl.getInstance().settings.previewWidth;
        return value != null ? value.intValue() : spec.width;
    }

    /**
     * A null configuredValue in the settings counts as 0, so callers never see null.
     */
    public static int getConfiguredValueOrZero() {
        Integer value = DocumentReaderImpl.getInstance().settings.configuredValue;
        return value == null ? 0 : value.intValue();
    }

    /**
     * Android's Matrix turns the point by orientation + 90 degrees about the frame centre, then
     * (x, y) becomes (height - y, x), a further quarter turn into a frame whose sides are swapped.
     * For orientation 0, width 100, height 50 and point (0,0), the first turn about (50,25) gives
     * (75,-25) and the swap gives (75,75). The float-to-int casts truncate toward zero.
     */
    public static Point rotatePoint(Point point, int orientation, int width, int height) {
        Matrix matrix = new Matrix();
        matrix.setRotate(orientation + 90, width / 2.0f, height / 2.0f);
        float[] points = {point.x, point.y};
        matrix.mapPoints(points);
        return new Point(height - (int)points[1], (int)points[0]);
    }

    // Fits the frame into the available area; "id1" and "document" keep the aspect ratio,
    // the result is then shrunk by the border width on each side.
    public static DocPoint calculateScaledSize(String frameType, int orientation, int width, int height, int maxWidth, int maxHeight, double aspectRatio, double invAspectRatio, float scaleFactor, int padding) {
        DocPoint result = new DocPoint(0, 0);
        byte mode;
        // Maps the frame name to a mode: id1 is 0, max 1, none 2, document 3, and any other name
        // is -1. A null frameType throws NullPointerException here, as any switch on a null String
        // does.
        switch(frameType) {
            case "document": {
                mode = 3;
                break;
            }
            case "none": {
                mode = 2;
                break;
            }
            case "id1": {
                mode = 0;
                break;
            }
            case "max": {
                mode = 1;
                break;
            }
            default: {
                mode = -1;
                break;
            }
        }

        switch(mode) {
            // Unknown frame names leave the result at (0,0) and drop to the shrink after the
            // switch.
            default: {
                break;
            }
            case 1:
            case 2: {
                // Only orientation 0 versus any other value matters; 90, 180 and 270 all take the
                // turned path, which pairs width with maxHeight and height with maxWidth. Example
                // for max with orientation 0: width 1080, height 1920, maxWidth 1000, maxHeight
                // 1500 and scaleFactor 2 give 1000×1500, then 996×1496.
                if(orientation == 0) {
                    result.x = Math.min(width, maxWidth);
                    result.y = Math.min(height, maxHeight);
                    result.x = (int)((float)result.x - 2.0f * scaleFactor);
                    result.y = (int)((float)result.y - 2.0f * scaleFactor);
                    return result;
                }

                // Turned layout: the available area's sides are swapped before capping, and no
                // padding or aspect ratio is applied for max and none.
                result.x = Math.min(width, maxHeight);
                result.y = Math.min(height, maxWidth);
                result.x = (int)((float)result.x - 2.0f * scaleFactor);
                result.y = (int)((float)result.y - 2.0f * scaleFactor);
                return result;
            }
            case 0:
            case 3: {
                // Width drives the box. The capped width loses padding on both sides and the
                // height follows as width / aspectRatio; if that height passes the cap, the height
                // is pinned and the width is recomputed, so the box fits both limits at the same
                // ratio. Example: width 1080, maxWidth 1080, height 1920, maxHeight 1920, padding
                // 20 and aspectRatio 1.5 give 1040×693.
                if(orientation == 0) {
                    result.x = Math.min(width, maxWidth) - padding * 2;
                    result.y = (int)((double)result.x / aspectRatio);
                    if(result.y > Math.min(height, maxHeight)) {
                        result.y = Math.min(height, maxHeight);
                        result.x = (int)((double)result.y * aspectRatio);
                    }
                } else {
                    result.y = Math.min(height, maxWidth) - padding * 2;
                    result.x = (int)((double)result.y * invAspectRatio);
                    if(result.x > Math.min(width, maxHeight)) {
                        result.x = Math.min(width, maxHeight);
                        result.y = (int)((double)result.x / invAspectRatio);
                    }
                }

                // Both sides lose 2 × scaleFactor and are truncated, so 1040×693 with scaleFactor
                // 1.5 becomes 1037×690.
                result.x = (int)((float)result.x - 2.0f * scaleFactor);
                result.y = (int)((float)result.y - 2.0f * scaleFactor);
                return result;
            }
        }

        // Reached only for unknown frame names. The (0,0) result comes out negative here, for
        // example (-6,-6) with scaleFactor 3.
        result.x = (int)((float)result.x - 2.0f * scaleFactor);
        result.y = (int)((float)result.y - 2.0f * scaleFactor);
        return result;
    }

    /**
     * Applies the CIE lightness inverse ((L* + 16) / 116)³ × 100 with L* = 50, giving about 18.42
     * on the same 0 to 100 scale that toLinearPercent returns.
     */
    public static float computeLuminanceThreshold() {
        return 100.0f * (float)Math.pow((50.0D + 16.0D) / 116.0D, 3.0D);
    }

    public static void collectDeviceInfo(Context context, boolean includeCameras) {
        if(context == null) {
            return;
        }

        // The whole collection runs only while one of the three identity fields is still null.
        // Once they are filled, later calls change nothing, including the camera list, brightness,
        // battery and location, and includeCameras on a later call has no effect. A failed package
        // lookup keeps cachedString null, so the next call repeats everything.
        if(cachedString == null || hostAppVersion == null || userId == null) {
            PackageManager packageManager = context.getPackageManager();

            String version;
            // On NameNotFoundException both cachedString and hostAppVersion stay as they were and
            // the exception is only logged; the user id and camera steps still run.
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
                String versionCode = String.valueOf(packageInfo.versionCode);
                cachedString = context.getPackageName();
                hostAppVersion = version + " (" + versionCode + ")";
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                app.support.Logger2.exception(nameNotFoundException);
            }

            // The id lives in default SharedPreferences under RGLUserID, the key buildLicenseJson
            // also reads, so both report the same identity whichever runs first; apply() writes it
            // asynchronously.
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            String id = sharedPreferences.getString("RGLUserID", null);
            if(id == null) {
                id = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("RGLUserID", id).apply();
            }

            userId = id;
            if(includeCameras) {
                // Camera details are read only when a CameraManager exists and the CAMERA
                // permission is granted (0 is PERMISSION_GRANTED); otherwise cameraArray stays
                // null.
                CameraManager cameraManager = (CameraManager)context.getSystemService("camera");
                JSONArray cameraArray = null;
                if(cameraManager != null && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                    try {
                        cameraArray = new JSONArray();

                        // Every camera id the manager lists gets one entry, in the order
                        // getCameraIdList returns them.
                        for(String camera : cameraManager.getCameraIdList()) {
                            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);
                            if(characteristics != null) {
                                // LENS_FACING 0 is LENS_FACING_FRONT; back and external lenses
                                // both get the label back.
                                String facing = characteristics.get(CameraCharacteristics.LENS_FACING).intValue() == 0 ? "front" : "back";
                                int orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
                                int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();
                                // Only the output sizes usable with a SurfaceTexture, the preview
                                // target, are listed.
                                Size[] sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
                                float focalLength = 0f;
                                float sensorWidth = 0f;
                                float sensorHeight = 0f;
                                float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                                // Field-of-view angles use 2·atan(sensor side / (2 × focal
                                // length)) with the first listed focal length. A 6.4 mm wide
                                // sensor at 4.0 mm gives 2·atan(0.8), about 77.3 degrees.
                                // sensorWidth and sensorHeight end up holding these angles in
                                // degrees, and putCameraInfo stores them as horizontalViewAngle
                                // and verticalViewAngle. Without a physical size the focal length
                                // and both angles stay 0.
                                if(focalLengths != null && focalLengths.length > 0) {
                                    SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                                    if(physicalSize != null) {
                                        float physicalWidth = physicalSize.getWidth();
                                        float physicalHeight = physicalSize.getHeight();
                                        float horizontalFov = 2f * (float)Math.atan(physicalWidth / (2.0f * focalLengths[0]));
                                        float verticalFov = 2f * (float)Math.atan(physicalHeight / (2.0f * focalLengths[0]));
                                        sensorWidth = (float)Math.toDegrees(horizontalFov);
                                        sensorHeight = (float)Math.toDegrees(verticalFov);
                                        focalLength = focalLengths[0];
                                    }
                                }

                                int isoMax = 0;
                                int isoMin = 0;
                                // A camera that reports no sensitivity range keeps 0 for both ISO
                                // bounds.
                                Range isoRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                                if(isoRange != null) {
                                    isoMax = ((Integer)isoRange.getUpper()).intValue();
                                    isoMin = ((Integer)isoRange.getLower()).intValue();
                                }

                                int compMin = 0;
                                int compMax = 0;
                                Range compRange = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                                if(compRange != null) {
                                    compMin = ((Integer)compRange.getLower()).intValue();
                                    compMax = ((Integer)compRange.getUpper()).intValue();
                                }

                                // The compensation step is a Rational turned into a float, so a
                                // step of 1/3 is stored as about 0.333; a missing step stays 0.
                                float compStep = 0f;
                                Rational rational = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                                if(rational != null) {
                                    compStep = rational.floatValue();
                                }

                                // Argument order matters: isoMin comes before isoMax here,
                                // matching putCameraInfo's minISO, maxISO parameters.
                                putCameraInfo(cameraArray, camera, facing, orientation, hardwareLevel, sizes, focalLength, sensorWidth, sensorHeight, isoMin, isoMax, compMin, compMax, compStep);
                            }
                        }
                    } catch (Exception exception) {
                        app.support.Logger2.exception(exception);
                        // Any failure for any camera discards the whole array, so cameraInfoArray
                        // ends up null rather than partly filled.
                        cameraArray = null;
                    }
                }

                // Only with includeCameras are the camera list, brightness, battery and location
                // refreshed; without it those statics keep whatever they held.
                cameraInfoArray = cameraArray;
                cachedInteger = getScreenBrightness(context);
                batteryLevel = getBatteryLevel(context);
                updateLastLocation(context);
            }
        }
    }

    public static JSONObject buildLicenseJson(Context context, InitConfig sdkInfo) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        byte[] device = null;
        // Reuses the RGLUserID preference when present. Otherwise it stores a name-based UUID made
        // from the secure android_id, so the same device yields the same id again, unlike
        // collectDeviceInfo's random UUID.
        String id = sharedPreferences.getString("RGLUserID", null);
        if(id == null) {
            id = UUID.nameUUIDFromBytes(Settings.Secure.getString(context.getContentResolver(), "android_id").getBytes()).toString();
            sharedPreferences.edit().putString("RGLUserID", id).apply();
        }
        JSONObject json = new JSONObject();

        try {
            Object object = sdkInfo.bleWrapper;
            // With a BLE device present, the license comes from the device. readLicense starts the
            // read, and the LicenseCallback registered next is given the holder array and the
            // latch.
            if((BLEWrapper)object != null) {
                BLEWrapper blewrapper = (BLEWrapper)object;
                final byte[][] device1 = new byte[1][1];
                CountDownLatch countDownLatch = new CountDownLatch(1);
                blewrapper.readLicense();
                blewrapper.addCallback(new LicenseCallback(blewrapper, device1, countDownLatch));

                try {
                    // Blocks the calling thread for up to 10 seconds waiting for the latch; a
                    // timeout or an interrupt just continues with whatever device1[0] holds.
                    countDownLatch.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException interruptedException) {
                    app.support.Logger2.exception(interruptedException);
                }

                // device1 was created as a one-element array of one-byte arrays, so device is
                // non-null here even when the callback never ran.
                device = device1[0];
                json.put("torchId", Adb.formatHardwareId(((BLEWrapper)sdkInfo.bleWrapper).getHardwareId().longValue()));
            } else if((byte[])sdkInfo.licenseData != null) {
                device = (byte[])sdkInfo.licenseData;
            }

            if(device != null) {
                // Base64 flag 2 is NO_WRAP, so the license is one line without line breaks.
                json.put("license", Base64.encodeToString(device, 2));
            }

            // licenseUpdate is written only when the config sets it; null leaves the key out.
            Boolean licenseUpdate = (Boolean)sdkInfo.licenseUpdate;
            if(licenseUpdate != null) {
                json.put("licenseUpdate", licenseUpdate);
            }

            json.put("userId", id);
            json.put("apiVersion", sdkInfo.getApiVersion());
            json.put("deviceModel", Build.BRAND + " " + Build.MODEL);
        } catch (JSONException jsonException) {
            // A JSONException stops the filling, so keys already put stay in the returned object
            // and later ones, such as userId or deviceModel, are missing.
            app.support.Logger2.exception(jsonException);
        }

        return json;
    }

    public static String getFieldTypeName(Context context, int fieldType) {
        if(context == null) {
            return "";
        }
        // Codes not listed below, such as 208 or 214 to 249, return the empty string, unlike
        // getFieldLabel, which returns the number.
        String name = "";
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        // The reader's current activity, when the weak reference is set, is handed to
        // ActivityUtils.bindActivity before any string is resolved; a cleared reference passes
        // null.
        Reference activityRef = (WeakReference)reader.activityRef;
        if(activityRef != null) {
            ActivityUtils.bindActivity(activityRef.get());
        }

        // Codes 201 to 213 and 250 are image kinds, and 300 to 309 are fingers: left thumb to
        // little finger, then right thumb to little finger.
        switch(fieldType) {
            case 201: {
                name = ActivityUtils.getString(context, R.string.strPortrait);
                break;
            }
            case 202: {
                name = ActivityUtils.getString(context, R.string.strFingerprint);
                break;
            }
            case 203: {
                name = ActivityUtils.getString(context, R.string.strEye);
                break;
            }
            case 204: {
                name = ActivityUtils.getString(context, R.string.strSignature);
                break;
            }
            case 205: {
                name = ActivityUtils.getString(context, R.string.strBarcode);
                break;
            }
            case 206: {
                name = ActivityUtils.getString(context, R.string.strProofOfCitizenship);
                break;
            }
            case 207: {
                name = ActivityUtils.getString(context, R.string.strFieldTypeDocumentImage);
                break;
            }
            case 209: {
                name = ActivityUtils.getString(context, R.string.strColorDynamic);
                break;
            }
            case 210: {
                name = ActivityUtils.getString(context, R.string.strGhostPortrait);
                break;
            }
            case 211: {
                name = ActivityUtils.getString(context, R.string.strStamp);
                break;
            }
            case 212: {
                name = ActivityUtils.getString(context, R.string.strPortraitOfChild);
                break;
            }
            case 213: {
                name = ActivityUtils.getString(context, R.string.gf_ContactChip);
                break;
            }
            case 250: {
                name = ActivityUtils.getString(context, R.string.strOther);
                break;
            }
            case 300: {
                name = ActivityUtils.getString(context, R.string.strfppLeftThumb);
                break;
            }
            case 301: {
                name = ActivityUtils.getString(context, R.string.strfppLeftIndexFinger);
                break;
            }
            case 302: {
                name = ActivityUtils.getString(context, R.string.strfppLeftMiddleFinger);
                break;
            }
            case 303: {
                name = ActivityUtils.getString(context, R.string.strfppLeftRingFinger);
                break;
            }
            case 304: {
                name = ActivityUtils.getString(context, R.string.strfppLeftLittleFinger);
                break;
            }
            case 305: {
                name = ActivityUtils.getString(context, R.string.strfppRightThumb);
                break;
            }
            case 306: {
                name = ActivityUtils.getString(context, R.string.strfppRightIndexFinger);
                break;
            }
            case 307: {
                name = ActivityUtils.getString(context, R.string.strfppRightMiddleFinger);
                break;
            }
            case 308: {
                name = ActivityUtils.getString(context, R.string.strfppRightRingFinger);
                break;
            }
            case 309: {
                name = ActivityUtils.getString(context, R.string.strfppRightLittleFinger);
                break;
            }
        }

        return name;
    }

    // Returns the localized label of a field type, or the number itself when it is unknown.
    public static String getFieldLabel(Context context, int element) {
        // A null context returns before the activity is bound, so no ActivityUtils call happens on
        // that path.
        if (context == null)
            return "";

        // This runs before the switch, so every branch, including the default that looks nothing
        // up, triggers the preparation first. The reference may be null, and get() on a cleared
        // java.lang.ref.Reference also returns null, so bindActivity can receive null.
        Reference ref = (WeakReference) DocumentReaderImpl.getInstance().activityRef;
        if (ref != null) ActivityUtils.bindActivity(ref.get());

        // Codes run without gaps from 0 to 200, then 220 to 221 and 251 to 697. Codes 201 to 219
        // and 222 to 250 fall to the default and come back as decimal text, for example 215 gives
        // "215".
        switch (element) {
            case 0:
                return ActivityUtils.getString(context, R.string.strDocumentClassCode);
            case 1:
                return ActivityUtils.getString(context, R.string.strIssuingStateCode);
            case 2:
                return ActivityUtils.getString(context, R.string.strDocumentNumber);
            case 3:
                return ActivityUtils.getString(context, R.string.strDateofExpiry);
            case 4:
                return ActivityUtils.getString(context, R.string.strDateofIssue);
            case 5:
                return ActivityUtils.getString(context, R.string.strDateofBirth);
            case 6:
                return ActivityUtils.getString(context, R.string.strPlaceofBirth);
            case 7:
                return ActivityUtils.getString(context, R.string.strPersonalNumber);
            case 8:
                return ActivityUtils.getString(context, R.string.strSurname);
            case 9:
                return ActivityUtils.getString(context, R.string.strGivenNames);
            case 10:
                return ActivityUtils.getString(context, R.string.strMothersName);
            case 11:
                return ActivityUtils.getString(context, R.string.strNationality);
            case 12:
                return ActivityUtils.getString(context, R.string.strSex);
            case 13:
                return ActivityUtils.getString(context, R.string.strHeight);
            case 14:
                return ActivityUtils.getString(context, R.string.strWeight);
            case 15:
                return ActivityUtils.getString(context, R.string.strEyesColor);
            case 16:
                return ActivityUtils.getString(context, R.string.strHairColor);
            case 17:
                return ActivityUtils.getString(context, R.string.strAddress);
            case 18:
                return ActivityUtils.getString(context, R.string.strDonor);
            case 19:
                return ActivityUtils.getString(context, R.string.strSocialSecurityNumber);
            case 20:
                return ActivityUtils.getString(context, R.string.strDLClass);
            case 21:
                return ActivityUtils.getString(context, R.string.strDLEndorsed);
            case 22:
                return ActivityUtils.getString(context, R.string.strDLRestrictionCode);
            case 23:
                return ActivityUtils.getString(context, R.string.strDLUnder21Date);
            case 24:
                return ActivityUtils.getString(context, R.string.strAuthority);
            case 25:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNames);
            case 26:
                return ActivityUtils.getString(context, R.string.strNationalityCode);
            case 27:
                return ActivityUtils.getString(context, R.string.strPassportNumber);
            case 28:
                return ActivityUtils.getString(context, R.string.strInvitationNumber);
            case 29:
                return ActivityUtils.getString(context, R.string.strVisaID);
            case 30:
                return ActivityUtils.getString(context, R.string.strVisaClass);
            case 31:
                return ActivityUtils.getString(context, R.string.strVisaSubClass);
            case 32:
                return ActivityUtils.getString(context, R.string.strMRZString1);
            case 33:
                return ActivityUtils.getString(context, R.string.strMRZString2);
            case 34:
                return ActivityUtils.getString(context, R.string.strMRZString3);
            case 35:
                return ActivityUtils.getString(context, R.string.strMRZType);
            case 36:
                return ActivityUtils.getString(context, R.string.strOptionalData);
            case 37:
                return ActivityUtils.getString(context, R.string.strDocumentClassName);
            case 38:
                return ActivityUtils.getString(context, R.string.strIssuingStateName);
            case 39:
                return ActivityUtils.getString(context, R.string.strPlaceOfIssue);
            case 40:
                return ActivityUtils.getString(context, R.string.strDocumentNumberChecksum);
            case 41:
                return ActivityUtils.getString(context, R.string.strDateofBirthChecksum);
            case 42:
                return ActivityUtils.getString(context, R.string.strDateofExpiryChecksum);
            case 43:
                return ActivityUtils.getString(context, R.string.strPersonalNumberChecksum);
            case 44:
                return ActivityUtils.getString(context, R.string.strFinalChecksum);
            case 45:
                return ActivityUtils.getString(context, R.string.strPassportNumberChecksum);
            case 46:
                return ActivityUtils.getString(context, R.string.strInvitationNumberChecksum);
            case 47:
                return ActivityUtils.getString(context, R.string.strVisaIDChecksum);
            case 48:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNamesChecksum);
            case 49:
                return ActivityUtils.getString(context, R.string.strVisaValidUntilChecksum);
            case 50:
                return ActivityUtils.getString(context, R.string.strOther);
            case 51:
                return ActivityUtils.getString(context, R.string.strMRZStrings);
            case 52:
                return ActivityUtils.getString(context, R.string.strNameSuffix);
            case 53:
                return ActivityUtils.getString(context, R.string.strNamePrefix);
            case 54:
                return ActivityUtils.getString(context, R.string.strDateofIssueChecksum);
            case 55:
                return ActivityUtils.getString(context, R.string.strDateofIssueCheckDigit);
            case 56:
                return ActivityUtils.getString(context, R.string.strDocumentSeries);
            case 57:
                return ActivityUtils.getString(context, R.string.strRegCertRegNumber);
            case 58:
                return ActivityUtils.getString(context, R.string.strRegCertCarModel);
            case 59:
                return ActivityUtils.getString(context, R.string.strRegCertCarColor);
            case 60:
                return ActivityUtils.getString(context, R.string.strRegCertBodyNumber);
            case 61:
                return ActivityUtils.getString(context, R.string.strRegCertCarType);
            case 62:
                return ActivityUtils.getString(context, R.string.strRegCertMaxWeight);
            case 63:
                return ActivityUtils.getString(context, R.string.strRegCertWeight);
            case 64:
                return ActivityUtils.getString(context, R.string.strAddressArea);
            case 65:
                return ActivityUtils.getString(context, R.string.strAddressState);
            case 66:
                return ActivityUtils.getString(context, R.string.strAddressBuilding);
            case 67:
                return ActivityUtils.getString(context, R.string.strAddressHouse);
            case 68:
                return ActivityUtils.getString(context, R.string.strAddressFlat);
            case 69:
                return ActivityUtils.getString(context, R.string.strPlaceofRegistration);
            case 70:
                return ActivityUtils.getString(context, R.string.strDateofRegistration);
            case 71:
                return ActivityUtils.getString(context, R.string.strResidentFrom);
            case 72:
                return ActivityUtils.getString(context, R.string.strResidentUntil);
            case 73:
                return ActivityUtils.getString(context, R.string.strAuthorityCode);
            case 74:
                return ActivityUtils.getString(context, R.string.strPlaceofBirthArea);
            case 75:
                return ActivityUtils.getString(context, R.string.strPlaceOfBirthStateCode);
            case 76:
                return ActivityUtils.getString(context, R.string.strAddressStreet);
            case 77:
                return ActivityUtils.getString(context, R.string.strAddressCity);
            case 78:
                return ActivityUtils.getString(context, R.string.strAddressJurisdictionCode);
            case 79:
                return ActivityUtils.getString(context, R.string.strAddressPostalCode);
            case 80:
                return ActivityUtils.getString(context, R.string.strDocumentNumberCheckDigit);
            case 81:
                return ActivityUtils.getString(context, R.string.strDateofBirthCheckDigit);
            case 82:
                return ActivityUtils.getString(context, R.string.strDateofExpiryCheckDigit);
            case 83:
                return ActivityUtils.getString(context, R.string.strPersonalNumberCheckDigit);
            case 84:
                return ActivityUtils.getString(context, R.string.strFinalCheckDigit);
            case 85:
                return ActivityUtils.getString(context, R.string.strPassportNumberCheckDigit);
            case 86:
                return ActivityUtils.getString(context, R.string.strInvitationNumberCheckDigit);
            case 87:
                return ActivityUtils.getString(context, R.string.strVisaIDCheckDigit);
            case 88:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNamesCheckDigit);
            case 89:
                return ActivityUtils.getString(context, R.string.strVisaValidUntilCheckDigit);

            case 90:
                return ActivityUtils.getString(context, R.string.strPermitDLClass);
            case 91:
                return ActivityUtils.getString(context, R.string.strPermitDateofExpiry);
            case 92:
                return ActivityUtils.getString(context, R.string.strPermitIdentifier);
            case 93:
                return ActivityUtils.getString(context, R.string.strPermitDateofIssue);
            case 94:
                return ActivityUtils.getString(context, R.string.strPermitRestrictionCode);
            case 95:
                return ActivityUtils.getString(context, R.string.strPermitEndorsed);

            case 96:
                return ActivityUtils.getString(context, R.string.strIssueTimestamp);
            case 97:
                return ActivityUtils.getString(context, R.string.strNumberofDuplicates);
            case 98:
                return ActivityUtils.getString(context, R.string.strMedicalIndicatorCodes);
            case 99:
                return ActivityUtils.getString(context, R.string.strNonResidentIndicator);
            case 100:
                return ActivityUtils.getString(context, R.string.strVisaType);
            case 101:
                return ActivityUtils.getString(context, R.string.strVisaValidFrom);
            case 102:
                return ActivityUtils.getString(context, R.string.strVisaValidUntil);
            case 103:
                return ActivityUtils.getString(context, R.string.strDurationofStay);
            case 104:
                return ActivityUtils.getString(context, R.string.strNumberofEntries);
            case 105:
                return ActivityUtils.getString(context, R.string.strDay);
            case 106:
                return ActivityUtils.getString(context, R.string.strMonth);
            case 107:
                return ActivityUtils.getString(context, R.string.strYear);
            case 108:
                return ActivityUtils.getString(context, R.string.strUniqueCustomerIdentifier);
            case 109:
                return ActivityUtils.getString(context, R.string.strCommercialVehicleCodes);
            case 110:
                return ActivityUtils.getString(context, R.string.strAKADateofBirth);
            case 111:
                return ActivityUtils.getString(context, R.string.strAKASocialSecurityNumber);
            case 112:
                return ActivityUtils.getString(context, R.string.strAKASurname);
            case 113:
                return ActivityUtils.getString(context, R.string.strAKAGivenNames);
            case 114:
                return ActivityUtils.getString(context, R.string.strAKANameSuffix);
            case 115:
                return ActivityUtils.getString(context, R.string.strAKANamePrefix);
            case 116:
                return ActivityUtils.getString(context, R.string.strMailingAddressStreet);
            case 117:
                return ActivityUtils.getString(context, R.string.strMailingAddressCity);
            case 118:
                return ActivityUtils.getString(context, R.string.strMailingAddressJurisdictionCode);
            case 119:
                return ActivityUtils.getString(context, R.string.strMailingAddressPostalCode);
            case 120:
                return ActivityUtils.getString(context, R.string.strAuditInformation);
            case 121:
                return ActivityUtils.getString(context, R.string.strInventoryNumber);
            case 122:
                return ActivityUtils.getString(context, R.string.strRaceEthnicity);
            case 123:
                return ActivityUtils.getString(context, R.string.strJurisdictionVehicleClass);
            case 124:
                return ActivityUtils.getString(context, R.string.strJurisdictionEndorsementCode);
            case 125:
                return ActivityUtils.getString(context, R.string.strJurisdictionRestrictionCode);
            case 126:
                return ActivityUtils.getString(context, R.string.strFamilyName);
            case 127:
                return ActivityUtils.getString(context, R.string.strGivenNamesRUS);
            case 128:
                return ActivityUtils.getString(context, R.string.strVisaIDRUS);
            case 129:
                return ActivityUtils.getString(context, R.string.strFathersName);
            case 130:
                return ActivityUtils.getString(context, R.string.strFathersNameRUS);
            case 131:
                return ActivityUtils.getString(context, R.string.strSurnameAndGivenNamesRUS);
            case 132:
                return ActivityUtils.getString(context, R.string.strPlaceOfBirthRUS);
            case 133:
                return ActivityUtils.getString(context, R.string.strAuthorityRUS);
            case 134:
                return ActivityUtils.getString(context, R.string.strIssuingStateCodeNumeric);
            case 135:
                return ActivityUtils.getString(context, R.string.strNationalityCodeNumeric);
            case 136:
                return ActivityUtils.getString(context, R.string.strEnginePower);
            case 137:
                return ActivityUtils.getString(context, R.string.strEngineVolume);
            case 138:
                return ActivityUtils.getString(context, R.string.strChassisNumber);
            case 139:
                return ActivityUtils.getString(context, R.string.strEngineNumber);
            case 140:
                return ActivityUtils.getString(context, R.string.strEngineModel);
            case 141:
                return ActivityUtils.getString(context, R.string.strVehicleCategory);
            case 142:
                return ActivityUtils.getString(context, R.string.strIdentityCardNumber);
            case 143:
                return ActivityUtils.getString(context, R.string.strControlNo);
            case 144:
                return ActivityUtils.getString(context, R.string.strParrentsGivenNames);
            case 145:
                return ActivityUtils.getString(context, R.string.strSecondSurname);
            case 146:
                return ActivityUtils.getString(context, R.string.strMiddleName);
            case 147:
                return ActivityUtils.getString(context, R.string.strRegCertVIN);
            case 148:
                return ActivityUtils.getString(context, R.string.strRegCertVINCheckDigit);
            case 149:
                return ActivityUtils.getString(context, R.string.strRegCertVINChecksum);
            case 150:
                return ActivityUtils.getString(context, R.string.strLine1CheckDigit);
            case 151:
                return ActivityUtils.getString(context, R.string.strLine2CheckDigit);
            case 152:
                return ActivityUtils.getString(context, R.string.strLine3CheckDigit);
            case 153:
                return ActivityUtils.getString(context, R.string.strLine1Checksum);
            case 154:
                return ActivityUtils.getString(context, R.string.strLine2Checksum);
            case 155:
                return ActivityUtils.getString(context, R.string.strLine3Checksum);
            case 156:
                return ActivityUtils.getString(context, R.string.strRegCertRegNumberCheckDigit);
            case 157:
                return ActivityUtils.getString(context, R.string.strRegCertRegNumberChecksum);
            case 158:
                return ActivityUtils.getString(context, R.string.strRegCertVehicleITSCode);
            case 159:
                return ActivityUtils.getString(context, R.string.strCardAccessNumber);
            case 160:
                return ActivityUtils.getString(context, R.string.strMaritalStatus);
            case 161:
                return ActivityUtils.getString(context, R.string.strCompanyName);
            case 162:
                return ActivityUtils.getString(context, R.string.strSpecialNotes);
            case 163:
                return ActivityUtils.getString(context, R.string.strSurnameofSpose);
            case 164:
                return ActivityUtils.getString(context, R.string.strTrackingNumber);
            case 165:
                return ActivityUtils.getString(context, R.string.strBookletNumber);
            case 166:
                return ActivityUtils.getString(context, R.string.strChildren);
            case 167:
                return ActivityUtils.getString(context, R.string.strCopy);
            case 168:
                return ActivityUtils.getString(context, R.string.strSerialNumber);
            case 169:
                return ActivityUtils.getString(context, R.string.strDossierNumber);
            case 170:
                return ActivityUtils.getString(context, R.string.strAKASurnameAndGivenNames);
            case 171:
                return ActivityUtils.getString(context, R.string.strTerritorialValidity);
            case 172:
                return ActivityUtils.getString(context, R.string.strMRZStringsWithCorrectCheckSums);
            case 173:
                return ActivityUtils.getString(context, R.string.strDLCDLRestrictionCode);
            case 174:
                return ActivityUtils.getString(context, R.string.strDLUnder18Date);
            case 175:
                return ActivityUtils.getString(context, R.string.strDLRecordCreated);
            case 176:
                return ActivityUtils.getString(context, R.string.strDLDuplicateDate);
            case 177:
                return ActivityUtils.getString(context, R.string.strDLIssType);
            case 178:
                return ActivityUtils.getString(context, R.string.strMilitaryBookNumber);
            case 179:
                return ActivityUtils.getString(context, R.string.strDestination);
            case 180:
                return ActivityUtils.getString(context, R.string.strBloodGroup);
            case 181:
                return ActivityUtils.getString(context, R.string.strSequenceNumber);
            case 182:
                return ActivityUtils.getString(context, R.string.strRegCertBodyType);
            case 183:
                return ActivityUtils.getString(context, R.string.strRegCertCarMark);
            case 184:
                return ActivityUtils.getString(context, R.string.strTransactionNumber);
            case 185:
                return ActivityUtils.getString(context, R.string.strAge);
            case 186:
                return ActivityUtils.getString(context, R.string.strFolioNumber);
            case 187:
                return ActivityUtils.getString(context, R.string.strVoterKey);
            case 188:
                return ActivityUtils.getString(context, R.string.strAddressMunicipality);
            case 189:
                return ActivityUtils.getString(context, R.string.strAddressLocation);
            case 190:
                return ActivityUtils.getString(context, R.string.strSection);
            case 191:
                return ActivityUtils.getString(context, R.string.strOCRNumber);
            case 192:
                return ActivityUtils.getString(context, R.string.strFederalElections);
            case 193:
                return ActivityUtils.getString(context, R.string.strReferenceNumber);
            case 194:
                return ActivityUtils.getString(context, R.string.strOptionalDataChecksum);
            case 195:
                return ActivityUtils.getString(context, R.string.strOptionalDataCheckDigit);
            case 196:
                return ActivityUtils.getString(context, R.string.strVisaNumber);
            case 197:
                return ActivityUtils.getString(context, R.string.strVisaNumberChecksum);
            case 198:
                return ActivityUtils.getString(context, R.string.strVisaNumberCheckDigit);
            case 199:
                return ActivityUtils.getString(context, R.string.strVoter);
            case 200:
                return ActivityUtils.getString(context, R.string.strPreviousType);

            case 220:
                return ActivityUtils.getString(context, R.string.strFieldFromMRZ);
            case 221:
                return ActivityUtils.getString(context, R.string.strCurrentDate);

            case 251:
                return ActivityUtils.getString(context, R.string.strStatusDateofExpiry);
            case 252:
                return ActivityUtils.getString(context, R.string.strBanknoteNumber);
            case 253:
                return ActivityUtils.getString(context, R.string.strCSCCode);
            case 254:
                return ActivityUtils.getString(context, R.string.strArtisticName);
            case 255:
                return ActivityUtils.getString(context, R.string.strAcademicTitle);
            case 256:
                return ActivityUtils.getString(context, R.string.strAdressCountry);
            case 257:
                return ActivityUtils.getString(context, R.string.strAddressZipcode);
            case 258:
                return ActivityUtils.getString(context, R.string.streIDResidencePermit1);
            case 259:
                return ActivityUtils.getString(context, R.string.streIDResidencePermit2);
            case 260:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthStreet);
            case 261:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthCity);
            case 262:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthState);
            case 263:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthCountry);
            case 264:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthZipcode);

            case 265:
                return ActivityUtils.getString(context, R.string.strCDLClass);
            case 266:
                return ActivityUtils.getString(context, R.string.strDLUnder19Date);

            case 267:
                return ActivityUtils.getString(context, R.string.strWeightPound);
            case 268:
                return ActivityUtils.getString(context, R.string.strLimitedDurationDocumentIndicator);
            case 269:
                return ActivityUtils.getString(context, R.string.strEndorsementExpirationDate);
            case 270:
                return ActivityUtils.getString(context, R.string.strRevisionDate);
            case 271:
                return ActivityUtils.getString(context, R.string.strComplianceType);
            case 272:
                return ActivityUtils.getString(context, R.string.strFamilyNameTruncation);
            case 273:
                return ActivityUtils.getString(context, R.string.strFirstNameTruncation);
            case 274:
                return ActivityUtils.getString(context, R.string.strMiddleNameTruncation);
            case 275:
                return ActivityUtils.getString(context, R.string.strExamDate);

            case 276:
                return ActivityUtils.getString(context, R.string.strOrganization);
            case 277:
                return ActivityUtils.getString(context, R.string.strDepartment);
            case 278:
                return ActivityUtils.getString(context, R.string.strPayGrade);
            case 279:
                return ActivityUtils.getString(context, R.string.strRank);
            case 280:
                return ActivityUtils.getString(context, R.string.strBenefitsNumber);
            case 281:
                return ActivityUtils.getString(context, R.string.strSponsorService);
            case 282:
                return ActivityUtils.getString(context, R.string.strSponsorStatus);
            case 283:
                return ActivityUtils.getString(context, R.string.strSponsor);
            case 284:
                return ActivityUtils.getString(context, R.string.strRelationship);
            case 285:
                return ActivityUtils.getString(context, R.string.strUSCIS);
            case 286:
                return ActivityUtils.getString(context, R.string.strCategory);
            case 287:
                return ActivityUtils.getString(context, R.string.strConditions);
            case 288:
                return ActivityUtils.getString(context, R.string.strIdentifier);

            case 289:
                return ActivityUtils.getString(context, R.string.strConfiguration);
            case 290:
                return ActivityUtils.getString(context, R.string.strDiscretionaryData);
            case 291:
                return ActivityUtils.getString(context, R.string.strLine1OptionalData);
            case 292:
                return ActivityUtils.getString(context, R.string.strLine2OptionalData);
            case 293:
                return ActivityUtils.getString(context, R.string.strLine3OptionalData);

            case 294:
                return ActivityUtils.getString(context, R.string.strEQVCode);
            case 295:
                return ActivityUtils.getString(context, R.string.strALTCode);
            case 296:
                return ActivityUtils.getString(context, R.string.strBinaryCode);
            case 297:
                return ActivityUtils.getString(context, R.string.strPseudoCode);
            case 298:
                return ActivityUtils.getString(context, R.string.strFee);
            case 299:
                return ActivityUtils.getString(context, R.string.strStampNumber);
            // Here 300 to 309 are this method's own field codes; getFieldTypeName uses the same
            // numbers for finger labels, so the two lookups must not be mixed.
            case 300:
                return ActivityUtils.getString(context, R.string.strSBHSecurityOptions);
            case 301:
                return ActivityUtils.getString(context, R.string.strSBHIntegrityOptions);
            case 302:
                return ActivityUtils.getString(context, R.string.strDateofCreation);
            case 303:
                return ActivityUtils.getString(context, R.string.strValidityPeriod);
            case 304:
                return ActivityUtils.getString(context, R.string.strPatronHeaderVersion);
            case 305:
                return ActivityUtils.getString(context, R.string.strBDBType);
            case 306:
                return ActivityUtils.getString(context, R.string.strBiometricType);
            case 307:
                return ActivityUtils.getString(context, R.string.strBiometricSubtype);
            case 308:
                return ActivityUtils.getString(context, R.string.strBiometricProductID);
            case 309:
                return ActivityUtils.getString(context, R.string.strBiometricFormatOwner);
            case 310:
                return ActivityUtils.getString(context, R.string.strBiometricFormatType);
            case 311:
                return ActivityUtils.getString(context, R.string.strPhone);
            case 312:
                return ActivityUtils.getString(context, R.string.strProfession);
            case 313:
                return ActivityUtils.getString(context, R.string.strTitle);
            case 314:
                return ActivityUtils.getString(context, R.string.strPersonalSummary);
            case 315:
                return ActivityUtils.getString(context, R.string.strOtherValidID);
            case 316:
                return ActivityUtils.getString(context, R.string.strCustodyInfo);
            case 317:
                return ActivityUtils.getString(context, R.string.strOtherName);
            case 318:
                return ActivityUtils.getString(context, R.string.strObservations);
            case 319:
                return ActivityUtils.getString(context, R.string.strTax);
            case 320:
                return ActivityUtils.getString(context, R.string.strDateofPersonalization);
            case 321:
                return ActivityUtils.getString(context, R.string.strPersonalizationSN);
            case 322:
                return ActivityUtils.getString(context, R.string.strOtherPersonName);
            case 323:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyDateofRecord);
            case 324:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyName);
            case 325:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyPhone);
            case 326:
                return ActivityUtils.getString(context, R.string.strPersonToNotifyAddress);
            case 327:
                return ActivityUtils.getString(context, R.string.strDSCertificateIssuer);
            case 328:
                return ActivityUtils.getString(context, R.string.strDSCertificateSubject);
            case 329:
                return ActivityUtils.getString(context, R.string.strDSCertificateValidFrom);
            case 330:
                return ActivityUtils.getString(context, R.string.strDSCertificateValidTo);
            case 331:
                return ActivityUtils.getString(context, R.string.strVRCDataObjectEntry);
            case 332:
                return ActivityUtils.getString(context, R.string.strTypeApprovalNumber);
            case 333:
                return ActivityUtils.getString(context, R.string.strAdministrativeNumber);
            case 334:
                return ActivityUtils.getString(context, R.string.strDocumentDiscriminator);
            case 335:
                return ActivityUtils.getString(context, R.string.strDataDiscriminator);
            case 336:
                return ActivityUtils.getString(context, R.string.strISOIssuerIDNumber);
            case 337:
                return ActivityUtils.getString(context, R.string.strDTC_Version);
            case 338:
                return ActivityUtils.getString(context, R.string.strDTC_ID);
            case 339:
                return ActivityUtils.getString(context, R.string.strDTC_DateOfExpiry);
            case 340:
                return ActivityUtils.getString(context, R.string.strGNIBNumber);
            case 341:
                return ActivityUtils.getString(context, R.string.strDeptNumber);
            case 342:
                return ActivityUtils.getString(context, R.string.strTelexCode);
            case 343:
                return ActivityUtils.getString(context, R.string.strAllergies);
            case 344:
                return ActivityUtils.getString(context, R.string.strSpCode);
            case 345:
                return ActivityUtils.getString(context, R.string.strCourtCode);
            case 346:
                return ActivityUtils.getString(context, R.string.strCty);
            case 347:
                return ActivityUtils.getString(context, R.string.strSponsorSSN);
            case 348:
                return ActivityUtils.getString(context, R.string.strDoDNumber);
            case 349:
                return ActivityUtils.getString(context, R.string.strMCNoviceDate);
            case 350:
                return ActivityUtils.getString(context, R.string.strDUFNumber);
            case 351:
                return ActivityUtils.getString(context, R.string.strAGY);
            case 352:
                return ActivityUtils.getString(context, R.string.strPNRCode);
            case 353:
                return ActivityUtils.getString(context, R.string.strFromAirportCode);
            case 354:
                return ActivityUtils.getString(context, R.string.strToAirportCode);
            case 355:
                return ActivityUtils.getString(context, R.string.strFlightNumber);
            case 356:
                return ActivityUtils.getString(context, R.string.strDateofFlight);
            case 357:
                return ActivityUtils.getString(context, R.string.strSeatNumber);
            case 358:
                return ActivityUtils.getString(context, R.string.strDateofIssueBoardingPass);
            case 359:
                return ActivityUtils.getString(context, R.string.strCCWUntil);
            case 360:
                return ActivityUtils.getString(context, R.string.strReferenceNumberChecksum);
            case 361:
                return ActivityUtils.getString(context, R.string.strReferenceNumberCheckDigit);
            case 362:
                return ActivityUtils.getString(context, R.string.strRoomNumber);
            case 363:
                return ActivityUtils.getString(context, R.string.strReligion);
            case 364:
                return ActivityUtils.getString(context, R.string.strRemainderTerm);
            case 365:
                return ActivityUtils.getString(context, R.string.strElectronicTicketIndicator);
            case 366:
                return ActivityUtils.getString(context, R.string.strCompartmentCode);
            case 367:
                return ActivityUtils.getString(context, R.string.strCheckInSequenceNumber);
            case 368:
                return ActivityUtils.getString(context, R.string.strAirlineDesignatorofboardingpassissuer);
            case 369:
                return ActivityUtils.getString(context, R.string.strAirlineNumericCode);
            case 370:
                return ActivityUtils.getString(context, R.string.strTicketNumber);
            case 371:
                return ActivityUtils.getString(context, R.string.strFrequentFlyerAirlineDesignator);
            case 372:
                return ActivityUtils.getString(context, R.string.strFrequentFlyerNumber);
            case 373:
                return ActivityUtils.getString(context, R.string.strFreeBaggageAllowance);
            case 374:
                return ActivityUtils.getString(context, R.string.strPDF417Codec);
            case 375:
                return ActivityUtils.getString(context, R.string.strIdentityCardNumberChecksum);
            case 376:
                return ActivityUtils.getString(context, R.string.strIdentityCardNumberCheckDigit);
            case 377:
                return ActivityUtils.getString(context, R.string.strVeteran);
            // From 378 to 431 the licence class codes come in threes per class, numbered From, To,
            // Notes in that order.
            case 378:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA1From);
            case 379:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA1To);
            case 380:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA1Notes);
            case 381:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAFrom);
            case 382:
                return ActivityUtils.getString(context, R.string.strDLClassCodeATo);
            case 383:
                return ActivityUtils.getString(context, R.string.strDLClassCodeANotes);
            case 384:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBFrom);
            case 385:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTo);
            case 386:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBNotes);
            case 387:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1From);
            case 388:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1To);
            case 389:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1Notes);
            case 390:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCFrom);
            case 391:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCTo);
            case 392:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCNotes);
            case 393:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1From);
            case 394:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1To);
            case 395:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1Notes);
            case 396:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDFrom);
            case 397:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDTo);
            case 398:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDNotes);
            case 399:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBEFrom);
            case 400:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBETo);
            case 401:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBENotes);
            case 402:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1EFrom);
            case 403:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1ETo);
            case 404:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC1ENotes);
            case 405:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCEFrom);
            case 406:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCETo);
            case 407:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCENotes);
            case 408:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1EFrom);
            case 409:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1ETo);
            case 410:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD1ENotes);
            case 411:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDEFrom);
            case 412:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDETo);
            case 413:
                return ActivityUtils.getString(context, R.string.strDLClassCodeDENotes);
            case 414:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMFrom);
            case 415:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMTo);
            case 416:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMNotes);
            case 417:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLFrom);
            case 418:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLTo);
            case 419:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLNotes);
            case 420:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTFrom);
            case 421:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTTo);
            case 422:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNotes);
            case 423:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAMFrom);
            case 424:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAMTo);
            case 425:
                return ActivityUtils.getString(context, R.string.strDLClassCodeAMNotes);
            case 426:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA2From);
            case 427:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA2To);
            case 428:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA2Notes);
            case 429:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB1From);
            case 430:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB1To);
            case 431:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB1Notes);
            case 432:
                return ActivityUtils.getString(context, R.string.strSurnameAtBirth);
            case 433:
                return ActivityUtils.getString(context, R.string.strCivilStatus);
            case 434:
                return ActivityUtils.getString(context, R.string.strNumberofSeats);
            case 435:
                return ActivityUtils.getString(context, R.string.strNumberofStandingPlaces);
            case 436:
                return ActivityUtils.getString(context, R.string.strMaxSpeed);
            case 437:
                return ActivityUtils.getString(context, R.string.strFuelType);
            case 438:
                return ActivityUtils.getString(context, R.string.strECEnvironmentalType);
            case 439:
                return ActivityUtils.getString(context, R.string.strPowerWeightRatio);
            case 440:
                return ActivityUtils.getString(context, R.string.strMaxMassofTrailerBraked);
            case 441:
                return ActivityUtils.getString(context, R.string.strMaxMassofTrailerUnbraked);
            case 442:
                return ActivityUtils.getString(context, R.string.strTransmissionType);
            case 443:
                return ActivityUtils.getString(context, R.string.strTrailerHitch);
            case 444:
                return ActivityUtils.getString(context, R.string.strAccompaniedby);
            case 445:
                return ActivityUtils.getString(context, R.string.strPoliceDistrict);
            case 446:
                return ActivityUtils.getString(context, R.string.strFirstIssueDate);
            case 447:
                return ActivityUtils.getString(context, R.string.strPayloadCapacity);
            case 448:
                return ActivityUtils.getString(context, R.string.strNumberofAxels);
            case 449:
                return ActivityUtils.getString(context, R.string.strPermissibleAxleLoad);
            case 450:
                return ActivityUtils.getString(context, R.string.strPrecinct);
            case 451:
                return ActivityUtils.getString(context, R.string.strInvitedBy);
            case 452:
                return ActivityUtils.getString(context, R.string.strPurposeOfEntry);
            case 453:
                return ActivityUtils.getString(context, R.string.strSkinColor);
            case 454:
                return ActivityUtils.getString(context, R.string.strComplexion);
            case 455:
                return ActivityUtils.getString(context, R.string.strAirportFrom);
            case 456:
                return ActivityUtils.getString(context, R.string.strAirportTo);
            case 457:
                return ActivityUtils.getString(context, R.string.strAirlineName);
            case 458:
                return ActivityUtils.getString(context, R.string.strAirlineNameFrequentFlyer);
            case 459:
                return ActivityUtils.getString(context, R.string.strLicenseNumber);
            case 460:
                return ActivityUtils.getString(context, R.string.strInTanks);
            case 461:
                return ActivityUtils.getString(context, R.string.strExeptInTanks);
            case 462:
                return ActivityUtils.getString(context, R.string.strFastTrack);
            case 463:
                return ActivityUtils.getString(context, R.string.strOwner);
            case 464:
                return ActivityUtils.getString(context, R.string.strMRZLinesICAORFID);
            case 465:
                return ActivityUtils.getString(context, R.string.strNumberOfCardIssuance);
            case 466:
                return ActivityUtils.getString(context, R.string.strNumberOfCardIssuanceChecksum);
            case 467:
                return ActivityUtils.getString(context, R.string.strNumberOfCardIssuanceCheckDigit);
            case 468:
                return ActivityUtils.getString(context, R.string.strCenturyDateOfBirth);

            // From 469 to 492 the class codes again run From, To, Notes for each class.
            case 469:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA3From);
            case 470:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA3To);
            case 471:
                return ActivityUtils.getString(context, R.string.strDLClassCodeA3Notes);
            case 472:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC2From);
            case 473:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC2To);
            case 474:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC2Notes);
            case 475:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2From);
            case 476:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2To);
            case 477:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2Notes);
            case 478:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD2From);
            case 479:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD2To);
            case 480:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD2Notes);
            case 481:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2EFrom);
            case 482:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2ETo);
            case 483:
                return ActivityUtils.getString(context, R.string.strDLClassCodeB2ENotes);
            case 484:
                return ActivityUtils.getString(context, R.string.strDLClassCodeGFrom);
            case 485:
                return ActivityUtils.getString(context, R.string.strDLClassCodeGTo);
            case 486:
                return ActivityUtils.getString(context, R.string.strDLClassCodeGNotes);
            case 487:
                return ActivityUtils.getString(context, R.string.strDLClassCodeJFrom);
            case 488:
                return ActivityUtils.getString(context, R.string.strDLClassCodeJTo);
            case 489:
                return ActivityUtils.getString(context, R.string.strDLClassCodeJNotes);
            case 490:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLCFrom);
            case 491:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLCTo);
            case 492:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLCNotes);

            case 493:
                return ActivityUtils.getString(context, R.string.strBankCardNumber);
            case 494:
                return ActivityUtils.getString(context, R.string.strBankCardValidThru);
            case 495:
                return ActivityUtils.getString(context, R.string.strTaxNumber);
            case 496:
                return ActivityUtils.getString(context, R.string.strHealthNumber);
            case 497:
                return ActivityUtils.getString(context, R.string.strGrandfatherName);
            case 498:
                return ActivityUtils.getString(context, R.string.strSelecteeIndicator);

            case 499:
                return ActivityUtils.getString(context, R.string.strMotherSurname);
            case 500:
                return ActivityUtils.getString(context, R.string.strMotherGivenName);
            case 501:
                return ActivityUtils.getString(context, R.string.strFatherSurname);
            case 502:
                return ActivityUtils.getString(context, R.string.strFatherGivenName);
            case 503:
                return ActivityUtils.getString(context, R.string.strMotherDateOfBirth);
            case 504:
                return ActivityUtils.getString(context, R.string.strFatherDateOfBirth);
            case 505:
                return ActivityUtils.getString(context, R.string.strMotherPersonalNumber);
            case 506:
                return ActivityUtils.getString(context, R.string.strFatherPersonalNumber);
            case 507:
                return ActivityUtils.getString(context, R.string.strMotherPlaceOfBirth);
            case 508:
                return ActivityUtils.getString(context, R.string.strFatherPlaceOfBirth);
            case 509:
                return ActivityUtils.getString(context, R.string.strMotherCountryOfBirth);
            case 510:
                return ActivityUtils.getString(context, R.string.strFatherCountryOfBirth);
            case 511:
                return ActivityUtils.getString(context, R.string.strDateFirstRenewal);
            case 512:
                return ActivityUtils.getString(context, R.string.strDateSecondRenewal);
            case 513:
                return ActivityUtils.getString(context, R.string.strPlaceOfExamination);
            case 514:
                return ActivityUtils.getString(context, R.string.strApplicationNumber);
            case 515:
                return ActivityUtils.getString(context, R.string.strVoucherNumber);
            case 516:
                return ActivityUtils.getString(context, R.string.strAuthorizationNumber);
            case 517:
                return ActivityUtils.getString(context, R.string.strFaculty);
            case 518:
                return ActivityUtils.getString(context, R.string.strFormOfEducation);
            case 519:
                return ActivityUtils.getString(context, R.string.strDNINumber);
            case 520:
                return ActivityUtils.getString(context, R.string.strRetirementNumber);
            case 521:
                return ActivityUtils.getString(context, R.string.strProfessionalIdNumber);
            case 522:
                return ActivityUtils.getString(context, R.string.strAgeAtIssue);
            case 523:
                return ActivityUtils.getString(context, R.string.strYearsSinceIssue);
            // From 524 to 583 each class's three codes are numbered From, Notes, To; for example
            // 527 is From, 528 Notes and 529 To, even though the cases are listed From, To, Notes.
            // Case order inside a switch has no effect.
            case 524:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTPFrom);
            case 525:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTPNotes);
            case 526:
                return ActivityUtils.getString(context, R.string.strDLClassCodeBTPTo);
            case 527:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC3From);
            case 529:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC3To);
            case 528:
                return ActivityUtils.getString(context, R.string.strDLClassCodeC3Notes);
            case 530:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEFrom);
            case 532:
                return ActivityUtils.getString(context, R.string.strDLClassCodeETo);
            case 531:
                return ActivityUtils.getString(context, R.string.strDLClassCodeENotes);
            case 533:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFFrom);
            case 535:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFTo);
            case 534:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFNotes);
            case 536:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFAFrom);
            case 538:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFATo);
            case 537:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFANotes);
            case 539:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFA1From);
            case 541:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFA1To);
            case 540:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFA1Notes);
            case 542:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFBFrom);
            case 544:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFBTo);
            case 543:
                return ActivityUtils.getString(context, R.string.strDLClassCodeFBNotes);
            case 545:
                return ActivityUtils.getString(context, R.string.strDLClassCodeG1From);
            case 547:
                return ActivityUtils.getString(context, R.string.strDLClassCodeG1To);
            case 546:
                return ActivityUtils.getString(context, R.string.strDLClassCodeG1Notes);
            case 548:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHFrom);
            case 550:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHTo);
            case 549:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHNotes);
            case 551:
                return ActivityUtils.getString(context, R.string.strDLClassCodeIFrom);
            case 553:
                return ActivityUtils.getString(context, R.string.strDLClassCodeITo);
            case 552:
                return ActivityUtils.getString(context, R.string.strDLClassCodeINotes);
            case 554:
                return ActivityUtils.getString(context, R.string.strDLClassCodeKFrom);
            case 556:
                return ActivityUtils.getString(context, R.string.strDLClassCodeKTo);
            case 555:
                return ActivityUtils.getString(context, R.string.strDLClassCodeKNotes);
            case 557:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLKFrom);
            case 559:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLKTo);
            case 558:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLKNotes);
            case 560:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNFrom);
            case 562:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTo);
            case 561:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNNotes);
            case 563:
                return ActivityUtils.getString(context, R.string.strDLClassCodeSFrom);
            case 565:
                return ActivityUtils.getString(context, R.string.strDLClassCodeSTo);
            case 564:
                return ActivityUtils.getString(context, R.string.strDLClassCodeSNotes);
            case 566:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTBFrom);
            case 568:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTBTo);
            case 567:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTBNotes);
            case 569:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTMFrom);
            case 571:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTMTo);
            case 570:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTMNotes);
            case 572:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTRFrom);
            case 574:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTRTo);
            case 573:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTRNotes);
            case 575:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTVFrom);
            case 577:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTVTo);
            case 576:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTVNotes);
            case 578:
                return ActivityUtils.getString(context, R.string.strDLClassCodeVFrom);
            case 580:
                return ActivityUtils.getString(context, R.string.strDLClassCodeVTo);
            case 579:
                return ActivityUtils.getString(context, R.string.strDLClassCodeVNotes);
            case 581:
                return ActivityUtils.getString(context, R.string.strDLClassCodeWFrom);
            case 583:
                return ActivityUtils.getString(context, R.string.strDLClassCodeWTo);
            case 582:
                return ActivityUtils.getString(context, R.string.strDLClassCodeWNotes);
            case 584:
                return ActivityUtils.getString(context, R.string.strURL);
            case 585:
                return ActivityUtils.getString(context, R.string.strCaliber);
            case 586:
                return ActivityUtils.getString(context, R.string.strModel);
            case 587:
                return ActivityUtils.getString(context, R.string.strMake);
            case 588:
                return ActivityUtils.getString(context, R.string.strNumberOfCylinders);
            case 589:
                return ActivityUtils.getString(context, R.string.strSurnameOfHusbandAfterRegistration);
            case 590:
                return ActivityUtils.getString(context, R.string.strSurnameOfWifeAfterRegistration);
            case 591:
                return ActivityUtils.getString(context, R.string.strDateOfBirthOfWife);
            case 592:
                return ActivityUtils.getString(context, R.string.strDateOfBirthOfHusband);
            case 593:
                return ActivityUtils.getString(context, R.string.strCitizenshipOfFirstPerson);
            case 594:
                return ActivityUtils.getString(context, R.string.strCitizenshipOfSecondPerson);
            case 595:
                return ActivityUtils.getString(context, R.string.strCVV);
            case 596:
                return ActivityUtils.getString(context, R.string.strDateOfInsuranceExpiry);
            case 597:
                return ActivityUtils.getString(context, R.string.strMortgageBy);
            case 598:
                return ActivityUtils.getString(context, R.string.strOldDocumentNumber);
            case 599:
                return ActivityUtils.getString(context, R.string.strOldDateOfIssue);
            case 600:
                return ActivityUtils.getString(context, R.string.strOldPlaceOfIssue);

            // From 601 to 640 the class codes return to the From, To, Notes numbering, apart from
            // the non-class entries 625 to 627 and 637.
            case 601:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLRFrom);
            case 602:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLRTo);
            case 603:
                return ActivityUtils.getString(context, R.string.strDLClassCodeLRNotes);
            case 604:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMRFrom);
            case 605:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMRTo);
            case 606:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMRNotes);
            case 607:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHRFrom);
            case 608:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHRTo);
            case 609:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHRNotes);
            case 610:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHCFrom);
            case 611:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHCTo);
            case 612:
                return ActivityUtils.getString(context, R.string.strDLClassCodeHCNotes);
            case 613:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMCFrom);
            case 614:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMCTo);
            case 615:
                return ActivityUtils.getString(context, R.string.strDLClassCodeMCNotes);
            case 616:
                return ActivityUtils.getString(context, R.string.strDLClassCodeREFrom);
            case 617:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRETo);
            case 618:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRENotes);
            case 619:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRFrom);
            case 620:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRTo);
            case 621:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRNotes);
            case 622:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCAFrom);
            case 623:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCATo);
            case 624:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCANotes);
            case 625:
                return ActivityUtils.getString(context, R.string.strCitizenshipStatus);
            case 626:
                return ActivityUtils.getString(context, R.string.strMilitaryServiceFrom);
            case 627:
                return ActivityUtils.getString(context, R.string.strMilitaryServiceTo);
            case 628:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTFrom);
            case 629:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTTo);
            case 630:
                return ActivityUtils.getString(context, R.string.strDLClassCodeNTNotes);
            case 631:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNFrom);
            case 632:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNTo);
            case 633:
                return ActivityUtils.getString(context, R.string.strDLClassCodeTNNotes);
            case 634:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD3From);
            case 635:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD3To);
            case 636:
                return ActivityUtils.getString(context, R.string.strDLClassCodeD3Notes);
            case 637:
                return ActivityUtils.getString(context, R.string.strAltDateOfExpiry);
            case 638:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCDFrom);
            case 639:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCDTo);
            case 640:
                return ActivityUtils.getString(context, R.string.strDLClassCodeCDNotes);
            case 641:
                return ActivityUtils.getString(context, R.string.strIssuerIdentificationNumber);
            case 642:
                return ActivityUtils.getString(context, R.string.strPaymentPeriodFrom);
            case 643:
                return ActivityUtils.getString(context, R.string.strPaymentPeriodTo);
            case 644:
                return ActivityUtils.getString(context, R.string.strVaccinationCertificateIdentifier);
            case 645:
                return ActivityUtils.getString(context, R.string.strFirstName);
            case 646:
                return ActivityUtils.getString(context, R.string.strDateOfArrival);
            case 647:
                return ActivityUtils.getString(context, R.string.strSecondName);
            case 648:
                return ActivityUtils.getString(context, R.string.strThirdName);
            case 649:
                return ActivityUtils.getString(context, R.string.strFourthName);
            case 650:
                return ActivityUtils.getString(context, R.string.strLastName);
            // From 651 to 665 each class is numbered From, Notes, To again.
            case 651:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRMFrom);
            case 652:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRMNotes);
            case 653:
                return ActivityUtils.getString(context, R.string.strDLClassCodeRMTo);
            case 654:
                return ActivityUtils.getString(context, R.string.strDLClassCodePWFrom);
            case 655:
                return ActivityUtils.getString(context, R.string.strDLClassCodePWNotes);
            case 656:
                return ActivityUtils.getString(context, R.string.strDLClassCodePWTo);
            case 657:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEBFrom);
            case 658:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEBNotes);
            case 659:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEBTo);
            case 660:
                return ActivityUtils.getString(context, R.string.strDLClassCodeECFrom);
            case 661:
                return ActivityUtils.getString(context, R.string.strDLClassCodeECNotes);
            case 662:
                return ActivityUtils.getString(context, R.string.strDLClassCodeECTo);
            case 663:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEC1From);
            case 664:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEC1Notes);
            case 665:
                return ActivityUtils.getString(context, R.string.strDLClassCodeEC1To);
            // 666 resolves to the same resource as 261, so both codes show the same label.
            case 666:
                return ActivityUtils.getString(context, R.string.streIDPlaceOfBirthCity);
            case 667:
                return ActivityUtils.getString(context, R.string.strYearOfBirth);
            case 668:
                return ActivityUtils.getString(context, R.string.strYearOfExpiry);
            case 669:
                return ActivityUtils.getString(context, R.string.strGrandfatherNameMaternal);
            case 670:
                return ActivityUtils.getString(context, R.string.strFirstSurname);
            case 671:
                return ActivityUtils.getString(context, R.string.strMonthOfBirth);
            case 672:
                return ActivityUtils.getString(context, R.string.strAddressFloorNumber);
            case 673:
                return ActivityUtils.getString(context, R.string.strAddressEntrance);
            case 674:
                return ActivityUtils.getString(context, R.string.strAddressBlockNumber);
            case 675:
                return ActivityUtils.getString(context, R.string.strAddressStreetNumber);
            case 676:
                return ActivityUtils.getString(context, R.string.strAddressStreetType);
            case 677:
                return ActivityUtils.getString(context, R.string.strAddressCitySector);
            case 678:
                return ActivityUtils.getString(context, R.string.strAddressCountyType);
            case 679:
                return ActivityUtils.getString(context, R.string.strAddressCityType);
            case 680:
                return ActivityUtils.getString(context, R.string.strAddressBuildingType);
            case 681:
                return ActivityUtils.getString(context, R.string.strDateofRetirement);
            case 682:
                return ActivityUtils.getString(context, R.string.strDocumentStatus);
            case 683:
                return ActivityUtils.getString(context, R.string.strSignature);
            case 684:
                return ActivityUtils.getString(context, R.string.strUniqueCertificateIdentifier);
            case 685:
                return ActivityUtils.getString(context, R.string.strEmail);
            case 686:
                return ActivityUtils.getString(context, R.string.strDateofSpecimenCollection);
            case 687:
                return ActivityUtils.getString(context, R.string.strTypeOfTesting);
            case 688:
                return ActivityUtils.getString(context, R.string.strResultOfTesting);
            case 689:
                return ActivityUtils.getString(context, R.string.strMethodOfTesting);
            case 690:
                return ActivityUtils.getString(context, R.string.strDigitalTravelAuthorizationNumber);
            case 691:
                return ActivityUtils.getString(context, R.string.strDateofFirstPositiveTestResult);
            case 692:
                return ActivityUtils.getString(context, R.string.strEFCardAccess);
            case 693:
                return ActivityUtils.getString(context, R.string.strShortFlightNumber);
            case 694:
                return ActivityUtils.getString(context, R.string.strAirlineCode);
            case 695:
                return ActivityUtils.getString(context, R.string.strMVCAgency);
            case 696:
                return ActivityUtils.getString(context, R.string.strIssuingStateCodeAlpha2);
            case 697:
                return ActivityUtils.getString(context, R.string.strNationalityCodeAlpha2);

            // Unknown codes come back as their decimal text, never null, so callers can display
            // the result directly.
            default:
                return String.valueOf(element);
        }
    }

    public static SimpleDateFormat createDateFormat(int style, int style2) {
        String str;
        StringBuilder sb = new StringBuilder();
        // style picks the date part: 0 is the full form with weekday, 1 the long month name, 2 the
        // short month name, 3 numeric; any other value throws IllegalArgumentException.
        if (style != 0) {
            if (style == 1) {
                str = "MMMM d, yyyy";
            } else if (style == 2) {
                str = "MMM d, yyyy";
            } else if (style == 3) {
                str = "M/d/yy";
            } else {
                throw new IllegalArgumentException("Unknown DateFormat style: " + style);
            }
        } else {
            str = "EEEE, MMMM d, yyyy";
        }
        sb.append(str);
        sb.append(" ");
        // style2 0 and 1 share the pattern with the time zone, 2 drops the zone, 3 also drops the
        // seconds. For example (2, 3) gives "MMM d, yyyy h:mm a", with one space joining date and
        // time.
        if (style2 != 0 && style2 != 1) {
            if (style2 == 2) {
                str = "h:mm:ss a";
            } else if (style2 == 3) {
                str = "h:mm a";
            } else {
                throw new IllegalArgumentException("Unknown DateFormat style: " + style2);
            }
        } else {
            str = "h:mm:ss a z";
        }
        sb.append(str);
        // Locale.US fixes the month, weekday and AM/PM texts to English whatever the device
        // language is.
        return new SimpleDateFormat(sb.toString(), Locale.US);
    }


    public static void updateLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService("location");
        // An empty Criteria with enabledOnly false can pick a provider that is switched off; only
        // when no provider exists at all does the method return early.
        String bestProvider = manager.getBestProvider(new Criteria(), false);
        if (bestProvider == null) {
            return;
        }
        // Either fine or coarse permission is enough (0 is PERMISSION_GRANTED); without both,
        // lastLocation keeps its earlier value.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            Location location = manager.getLastKnownLocation(bestProvider);
            // A provider with no cached fix also leaves the earlier location in place.
            if (location == null) {
                return;
            }
            lastLocation = location;
        }
    }



    public static boolean isModel1120Connected(final BLEWrapper ble) {
        if (ble == null || !ble.isConnected()) return false;

        String model = ble.getModelNumber();

        if (model == null) return false;
        // Substring match, so any model number containing 1120 counts, whatever text surrounds it.
        if (model.contains("1120")) return true;

        return false;
    }

    public static boolean isHardwareRevisionSupported(final BLEWrapper ble) {
        if (ble == null || !ble.isConnected()) return false;

        String model = ble.getModelNumber();

        // A missing model or any model without 1110 in it passes; only 1110 models are checked
        // against their hardware revision.
        if (model == null) return true;
        if (!model.contains("1110")) return true;

        try {
            // The revision must parse as an integer of 10 or more, so "9" fails and "10" passes. A
            // non-numeric or null revision throws NumberFormatException, which is logged, and the
            // method then returns true.
            final int hardwareRev = Integer.parseInt(ble.getHardwareRevision());
            return hardwareRev >= 10;
        } catch (final NumberFormatException e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError("Cannot parse hardware revision: " + e.getMessage());
        }

        return true;
    }

    public static boolean isBluetoothEnabled(Activity activity) {
        if (activity == null) return false;

        final BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) return false;

        final BluetoothAdapter adapter = manager.getAdapter();
        // A device without a Bluetooth adapter counts as disabled.
        return adapter != null && adapter.isEnabled();
    }


    /**
     * Build.MODEL is lowercased and compared in full with "chameleon7", so only case variants of
     * that exact model match.
     */
    public static boolean isChameleon7Device() {
        return Build.MODEL.toLowerCase().equals("chameleon7"
                .toLowerCase());
    }


    public static boolean checkFileDigest(File file, String digestShaFile) {

        MessageDigest digest = null;
        try {
            // Computes SHA-256 over the whole file in 1 KB reads and compares its hex text with
            // digestShaFile, ignoring case.
            digest = MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException e) {
        }

        byte[] buf = new byte[1024];
        int buf_len = 0;

        if (digest != null) {
            try {
                final FileInputStream fis = new FileInputStream(file);
                try {
                    // read returns -1 at the end of the stream, which ends the loop; a zero-length
                    // read just loops again without updating the digest.
                    while (buf_len != -1) {
                        buf_len = fis.read(buf);
                        if (buf_len > 0) {
                            digest.update(buf, 0, buf_len);
                        }
                    }
                } catch (final Throwable th) {
                    // On a read error the stream is closed, any close failure is attached as
                    // suppressed, and the first error is rethrown to the outer catch, which logs
                    // it. The digest then covers only the bytes read before the failure.
                    try {
                        fis.close();
                    } catch (final Throwable th2) {
                        th.addSuppressed(th2);
                    }

                    throw th;
                }
                fis.close();
            } catch (final Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
            }
        }

        final byte[] md5sum = digest.digest();
        StringBuilder output = new StringBuilder();
        for (byte b : md5sum) {
            // Adding 0x100 before formatting in base 16 forces three digits, and substring(1)
            // keeps the last two, so byte 0x0A gives "0a" rather than "a".
            output.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }

        return digestShaFile.equalsIgnoreCase(output.toString());
    }

    /**
     * Returns true when the caller should stop. A null completion also returns true, without
     * looking at the inputs. The first null input reports action 4 with error 400 and stops the
     * loop, so later inputs are not examined. Its meaning is the reverse of checkInitialized,
     * which returns true to go on.
     */
    public static boolean checkInputsNotNull(final ResultCallback completion, Object... inputs) {

        if (completion == null) return true;
        for (final Object input : inputs) {
            if (input == null) {
                completion.onResult(4, null,
                        new DocumentReaderException(400,
                                "The input data is incorrect"));
                return true;
            }
        }

        return false;
    }

    public static boolean isLocationEnabled(Activity activity) {

        if (activity == null) return false;
        final LocationManager service = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager counts as enabled. A provider whose query throws counts as
        // off, and either GPS or network being on is enough.
        if (service == null) return true;

        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        return gps_enabled || network_enabled;
    }

    public static boolean isOrientationLockIgnored(final Context context) {
        final int appTargetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        final int deviceSdkVersion = Build.VERSION.SDK_INT;
        final int smallestScreenWidthDp = context.getResources().getConfiguration().smallestScreenWidthDp;
        // True only when the app's target SDK and the device SDK are both 36 or above and the
        // smallest screen width is at least 600 dp, so a phone at 411 dp gives false.
        final boolean isIgnored = appTargetSdkVersion >= 36 && deviceSdkVersion >= 36 && smallestScreenWidthDp >= 600;
        try {
            // Logs the three inputs and the outcome as one JSON line on every call; a
            // JSONException only skips the log line, not the result.
            app.support.Logger2.info(new JSONObject().put("isOrientationLockIgnored", new JSONObject()
                    .put("appTargetSdkVersion", appTargetSdkVersion)
                    .put("deviceSdkVersion", deviceSdkVersion)
                    .put("smallestScreenWidthDp", smallestScreenWidthDp)
                    .put("isIgnored", isIgnored)
            ).toString());
        } catch (final JSONException e) {
            app.support.Logger2.exception(e);
        }

        return isIgnored;
    }

    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        if (activity == null) return false;

        // && binds tighter than ||, so the result is (no rationale to show and permission denied)
        // or AppResourceHelper.hasPermission returning false. Below API 23 the rationale term is
        // false, so only the denied check and the helper decide.
        return !((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? false :
                activity.shouldShowRequestPermissionRationale(permission)) &&
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED ||
                !AppResourceHelper.hasPermission(activity, permission);
    }

    /**
     * @return true if manual capture is on, the mode is not "Capture" and the capture mode is not 2,
     * otherwise false
     */
    public static boolean isManualCaptureEnabled() {
        // Reads the settings and the session scenario afresh on every call; the scenario is
        // compared case-sensitively with "Capture".
        return (DocumentReaderImpl.getInstance().settings.manualCapture &&
                !DocumentReaderImpl.getInstance().sessionParams.getScenario().equals("Capture") &&
                DocumentReaderImpl.getInstance().settings.captureMode != 2);
    }

    /**
     * True when the chameleonMode setting is on or when the device model is chameleon7, so that
     * device is in Chameleon mode whatever the setting says.
     */
    public static boolean usesChameleonMode() {
        return DocumentReaderImpl.getInstance().settings.chameleonMode || isChameleon7Device();
    }

    public static boolean isBleManagerAvailable() {
        // Check if the RegulaBleManager class is available
        boolean isOEMPackage = false;
        try {
            // The probe only looks the class up by name through Class.forName, which loads it but
            // creates no instance.
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            isOEMPackage = true;
        } catch (ClassNotFoundException e) {
        }

        // On a chameleon7 device this is false even with the class present, although
        // usesChameleonMode is true there.
        return isOEMPackage && usesChameleonMode() && !isChameleon7Device();
    }

    /** The finger scanner is a BLE device: it needs the BLE device library, probed by class name. */
    public static boolean isFingerScannerAvailable() {
        try {
            // Same class probe as isBleManagerAvailable, without the Chameleon conditions.
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Case-insensitive match against the whole Build.MODEL, so only models named exactly WP7 in
     * some casing match.
     */
    public static boolean isWP7Device() {
        return Build.MODEL.toLowerCase().equals("WP7".toLowerCase());
    }

    public static float toLinearPercent(int component) {
        float normalized = (float) component / 255.0F;
        double linear;
        // Applies the sRGB transfer curve to a 0 to 255 component. Values up to 0.04045 of full
        // scale are divided by 12.92, and brighter ones go through ((v + 0.055) / 1.055)^2.4. So
        // 255 gives 100, 128 about 21.6 and 10 about 0.30.
        if (normalized <= 0.04045F) {
            linear = normalized / 12.92F;
        } else {
            linear = (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4000000953674316);
        }

        return (float) linear * 100.0F;
    }

    /**
     * Produces uppercase hex, two characters per byte. Null gives null and an empty array gives an
     * empty string, so {0x0F, (byte) 0xA0} becomes "0FA0". bytesToHexDigits produces the same text
     * but has no null check.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }

        final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

        char[] hexChars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF stops sign extension, so (byte) 0xA0 yields 160, whose nibbles 10
            // and 0 index the table.
            int v = data[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Big-endian: the most significant byte comes first, so 0x0102 gives 00 00 00 00 00 00 01 02;
     * each shift is masked to one byte before the cast.
     */
    public static byte[] longToBytes(final long x) {

        return new byte[]{
                (byte) ((x >> 56) & 0xff),
                (byte) ((x >> 48) & 0xff),
                (byte) ((x >> 40) & 0xff),
                (byte) ((x >> 32) & 0xff),
                (byte) ((x >> 24) & 0xff),
                (byte) ((x >> 16) & 0xff),
                (byte) ((x >> 8) & 0xff),
                (byte) (x & 0xff)};
    }

    public static String bytesToHexDigits(final byte[] bytes) {
        final int length = bytes.length;
        //Hex is 2 digits for each byte, so the result is twice length
        StringBuilder hexDigits = new StringBuilder(length + length);
        // The mask 0xf0 keeps the value at 0 to 240 even for negative bytes, so the shifted index
        // always stays within 0 to 15.
        for (int i = 0; i < length; ++i) {
            // High 4 bits in one character
            hexDigits.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            // Low 4 bits in one character
            hexDigits.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return hexDigits.toString();
    }

    public static MeteringRectangle computeMeteringRectangle(Rect sensorRect, FocusArea area) {
        Rect region = area.area;
        // Region coordinates are taken on a -1000 to 1000 scale. Adding 1000 and dividing by 2000
        // maps them to 0 to 1, and they are then stretched over the sensor rectangle less one
        // pixel.
        double left = (region.left + 1000) / 2000.0;
        double top = (region.top + 1000) / 2000.0;
        double right = (region.right + 1000) / 2000.0;
        double bottom = (region.bottom + 1000) / 2000.0;
        // Example: region (-500, -500, 500, 500) on sensor (0, 0, 4000, 3000) gives left 0.25 ×
        // 3999 = 999, right 2999, top 749 and bottom 2249 after truncation.
        int meterLeft = (int) (left * (sensorRect.width() - 1) + sensorRect.left);
        int meterRight = (int) (right * (sensorRect.width() - 1) + sensorRect.left);
        int meterTop = (int) (top * (sensorRect.height() - 1) + sensorRect.top);
        int meterBottom = (int) (bottom * (sensorRect.height() - 1) + sensorRect.top);
        // Clamping keeps every edge inside the sensor rectangle when a region reaches past ±1000.
        meterLeft = Math.min(Math.max(meterLeft, sensorRect.left), sensorRect.right);
        meterRight = Math.min(Math.max(meterRight, sensorRect.left), sensorRect.right);
        meterTop = Math.min(Math.max(meterTop, sensorRect.top), sensorRect.bottom);
        meterBottom = Math.min(Math.max(meterBottom, sensorRect.top), sensorRect.bottom);
        // 1000 is MeteringRectangle.METERING_WEIGHT_MAX, the highest weight a metering region can
        // carry.
        return new MeteringRectangle(new Rect(meterLeft, meterTop, meterRight, meterBottom), 1000);
    }

    public static Bitmap nv21ToBitmap(byte[] data, int width, int height) {
        // 17 is ImageFormat.NV21, so data must hold width × height × 3 / 2 bytes. The frame is
        // JPEG-encoded at quality 100 and decoded again, so the bitmap passes through one lossy
        // step.
        YuvImage image = new YuvImage(data, 17, width, height, (int[]) null);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);
        byte[] jpeg = stream.toByteArray();
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    public static byte[] bitmapToArgbBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            Bitmap source;
            // Other configurations are copied to ARGB_8888 first, so every pixel takes four bytes;
            // an ARGB_8888 input is used without a copy.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                source = bitmap;
            }

            // The buffer is sized from getByteCount, which is row bytes times height, and
            // copyPixelsToBuffer fills it from the start.
            ByteBuffer buffer = ByteBuffer.allocate(source.getByteCount());
            source.copyPixelsToBuffer(buffer);
            return buffer.array();
        }
    }

    /**
     * Returns a map with "action" and, on failure, "error". Callers read action 0 as success and 4
     * as failure.
     */
    public static HashMap parseCoreResults(final String rawResults) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).logInfo("Start parse core results");
        JSONObject json = null;
        final HashMap result = new HashMap();
        // A null or empty response gives action 4 with a "No result" error without touching JSON.
        if (rawResults == null || rawResults.isEmpty()) {
            result.put("error", new DocumentReaderException("No result"));
            result.put("action", 4);
            ((Logger2) DocumentReaderImpl.getInstance().logger).logInfo("Result is null or empty");
            return result;
        }

        try {
            // Malformed JSON gives action 4 with the JSONException wrapped in a
            // DocumentReaderException.
            json = new JSONObject(rawResults);
        } catch (final JSONException ex) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(ex);
            result.put("action", 4);
            result.put("error", new DocumentReaderException(ex));
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError("Error during convert raw results to json: " +
                    ex.getMessage());
            return result;
        }

        // optInt returns 0 when processCommandRes is missing or not numeric, so such a response is
        // treated like code 0 and reported as success.
        switch (json.optInt("processCommandRes")) {
            case 2:
                result.put("error", new DocumentReaderException("Wrong input Data"));
                result.put("action", 4);
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError("Wrong input Data");
                return result;
            case 4:
                result.put("error", new DocumentReaderException("Currently Unavailable"));
                result.put("action", 4);
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError("Currently Unavailable");
                return result;
            case 0:
                result.put("action", 0);
                return result;
            // Codes other than 0, 2 and 4 give action 4 with no error entry, so callers must not
            // expect "error" to be present whenever action is 4.
            default:
                result.put("action", 4);
                return result;
        }
    }

    public static ScanResult parseRawResults(JSONObject json) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).info("Start parse raw results");
        long currentTimeMillis = System.currentTimeMillis();
        ScanResult scanResult = new ScanResult();
        // ProcessingFinished becomes status, defaulting to 0 when absent.
        int optInt = json.optInt("ProcessingFinished");
        ((Logger2) DocumentReaderImpl.getInstance().logger).info("Process: Completed from JSON = " + optInt);
        // ppmIn is copied only when the key exists, so selectedPage keeps the ScanResult default
        // otherwise.
        if (json.has("ppmIn")) {
            scanResult.selectedPage = json.optInt("ppmIn", 0);
        }
        scanResult.status = optInt;
        // Each of these lines copies one top-level key into a ScanResult field with 0 for a
        // missing key. Keys and fields are paired exactly as written here, so a new field must be
        // matched by this code and not by its name.
        scanResult.resultCount = json.optInt("hologramTiltType", 0);
        scanResult.orientation = json.optInt("ChipPage", 0);
        scanResult.flags = json.optInt("elapsedTime", 0);
        scanResult.mode = json.optInt("elapsedTimeRFID", 0);
        scanResult.documentIndex = json.optInt("morePagesAvailable");
        scanResult.version = json.optInt("livenessAnimationImage");
        scanResult.pageIndices = AppHelper.optIntArray(json, "multipageAnimationImage");
        scanResult.pageCount = json.optInt("resultRfid");
        // complete is true only when resolutionType is exactly 1; any other value, including a
        // missing key, gives false.
        scanResult.complete = json.optInt("resolutionType") == 1;
        // Each non-empty object becomes a FloatRect whose right and bottom hold the width and
        // height values as given, not edge coordinates, so {x:10, y:20, width:100, height:50}
        // stores right 100 and bottom 50. A missing key reads as NaN, since optDouble defaults to
        // NaN.
        JSONArray optJSONArray = json.optJSONArray("docLivenessRects");
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null && optJSONObject.length() != 0) {
                    FloatRect parsedRect = null;
                    try {
                        FloatRect rect = new FloatRect();
                        rect.left = (float) optJSONObject.optDouble("x");
                        rect.top = (float) optJSONObject.optDouble("y");
                        rect.right = (float) optJSONObject.optDouble("width");
                        rect.bottom = (float) optJSONObject.optDouble("height");
                        parsedRect = rect;
                    } catch (Exception e) {
                        ((Logger2) DocumentReaderImpl.getInstance().logger).error(e);
                    }
                    if (parsedRect != null) {
                        scanResult.extraList.add(parsedRect);
                    }
                }
            }
        }
        JSONObject optJSONObject2 = json.optJSONObject("TransactionInfo");
        // TransactionInfo is kept only with a non-empty TransactionID. Its TransactionID becomes
        // SdkInfo.version and its Tag becomes appId.
        if (optJSONObject2 != null && !optJSONObject2.optString("TransactionID").isEmpty()) {
            SdkInfo sdkInfo = new SdkInfo();
            sdkInfo.version = optJSONObject2.optString("TransactionID");
            sdkInfo.appId = optJSONObject2.optString("Tag");
            scanResult.extras = sdkInfo;
        }
        JSONObject optJSONObject3 = json.optJSONObject("ContainerList");
        // Without ContainerList or its List array the result carries only the top-level values
        // above, and the final page sort and authenticity rebuild are skipped too.
        if (optJSONObject3 == null) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).warning("ContainerList is null");
            return scanResult;
        }
        JSONArray optJSONArray2 = optJSONObject3.optJSONArray("List");
        if (optJSONArray2 == null) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).warning("ContainerList doesn't have any List element");
            return scanResult;
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).info("Process: Iterating Container List, count: " + optJSONArray2.length());
        // Containers are handled in array order, and later containers can add to or replace what
        // earlier ones set, as each case describes. Missing, non-object or empty entries are
        // skipped.
        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
            JSONObject optJSONObject4 = optJSONArray2.optJSONObject(i2);
            if (optJSONObject4 != null && optJSONObject4.length() != 0) {
                BluetoothRunnable bluetoothRunnable = null;
                try {
                    // The BluetoothRunnable serves only as a holder for this container's
                    // result_type, light and page_idx.
                    BluetoothRunnable bluetoothRunnable2 = new BluetoothRunnable(0);
                    bluetoothRunnable2.resultType = optJSONObject4.optInt("result_type");
                    bluetoothRunnable2.light = optJSONObject4.optInt("light");
                    bluetoothRunnable2.pageIndex = optJSONObject4.optInt("page_idx");
                    bluetoothRunnable = bluetoothRunnable2;
                } catch (Exception e2) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e2);
                }
                if (bluetoothRunnable != null) {
                    // Result types not listed here, for example 1 or 15, leave the ScanResult
                    // untouched.
                    switch (bluetoothRunnable.resultType) {
                        // The container's page_idx is copied into DocBarCodeInfo when it lacks
                        // one, and from there into every field object, so each Barcode carries its
                        // page.
                        case 5:
                            JSONObject optJSONObject5 = optJSONObject4.optJSONObject("DocBarCodeInfo");
                            if (optJSONObject5 != null && !optJSONObject5.has("page_idx")) {
                                try {
                                    optJSONObject5.put("page_idx", optJSONObject4.optInt("page_idx"));
                                } catch (Exception e4) {
                                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e4);
                                }
                            }
                            ItemCollection parsedFields = null;
                            if (optJSONObject5 != null) {
                                try {
                                    parsedFields = new ItemCollection(1);
                                    ArrayList list = new ArrayList();
                                    // getJSONArray throws when pArrayFields is missing. The catch
                                    // then sets parsedFields to null, dropping every barcode of
                                    // this container, including those parsed before the failure.
                                    JSONArray jSONArray = optJSONObject5.getJSONArray("pArrayFields");
                                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                                        JSONObject jSONObject = jSONArray.getJSONObject(i4);
                                        if (jSONObject != null) {
                                            if (optJSONObject5.has("page_idx")) {
                                                jSONObject.put("page_idx", optJSONObject5.optInt("page_idx"));
                                            }
                                            list.add(Barcode.fromJson(jSONObject));
                                        }
                                    }
                                    parsedFields.items = list;
                                } catch (Exception e5) {
                                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e5);
                                    parsedFields = null;
                                }
                            }
                            // The first container with barcodes sets chipData, and later ones
                            // append their items to it. A failed first container leaves chipData
                            // null, so the next good one becomes the list.
                            ItemCollection fieldArray = scanResult.chipData;
                            if (fieldArray == null) {
                                scanResult.chipData = parsedFields;
                            } else if (parsedFields != null) {
                                fieldArray.items.addAll(parsedFields.items);
                            }
                            break;
                        // Each container adds at most one DocumentType to auxList. A missing
                        // OneCandidate passes null to DocumentType.fromJson, and only a non-null
                        // result is kept.
                        case 9: // 0x9
                            DocumentType documentType = null;
                            try {
                                JSONObject candidateJson = optJSONObject4.optJSONObject("OneCandidate");
                                if (candidateJson != null && !candidateJson.has("page_idx")) {
                                    candidateJson.put("page_idx", optJSONObject4.optInt("page_idx"));
                                }
                                documentType = DocumentType.fromJson(candidateJson);
                            } catch (Exception e3) {
                                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e3);
                            }
                            if (documentType != null) {
                                scanResult.auxList.add(documentType);
                            }
                            break;
                        // 61, 62 and 85 share one parser; the inner switch picks the key to read,
                        // and the one after it picks the target list.
                        case 85: // 0x55
                        case 61: // 0x3d
                        case 62: // 0x3e
                            String str = "";
                            switch (bluetoothRunnable.resultType) {
                                case 61:
                                    str = "MrzPosition";
                                    break;
                                case 62:
                                    str = "BarcodePosition";
                                    break;
                                case 85:
                                    str = "DocumentPosition";
                                    break;
                            }
                            DocumentResult chipData = null;
                            if (optJSONObject4.has(str)) {
                                try {
                                    JSONObject jSONObject2 = optJSONObject4.optJSONObject(str);
                                    // Unlike the other branches, page_idx is overwritten here even
                                    // when the position object already has one.
                                    jSONObject2.put("page_idx", optJSONObject4.optInt("page_idx"));
                                    chipData = DocumentResult.fromJson(jSONObject2);
                                } catch (Exception e6) {
                                    ((Logger2) DocumentReaderImpl.getInstance().logger).error(e6);
                                }
                            }
                            if (chipData != null) {
                                // Each position type goes to its own list. MRZ goes to
                                // pageList, barcode to resultList, and document position to
                                // fieldList, which the capture screens read.
                                switch (bluetoothRunnable.resultType) {
                                    case 61:
                                        scanResult.pageList.add(chipData);
                                        break;
                                    case 62:
                                        scanResult.resultList.add(chipData);
                                        break;
                                    case 85:
                                        scanResult.fieldList.add(chipData);
                                        break;
                                }
                            }
                            break;
                        // Types 20 and 34 pour their checks into one LivenessResult created on
                        // first need, so checks from several pages accumulate in its payload list.
                        // A container whose list fails to parse adds nothing.
                        case 20: // 0x14
                        case 34:
                            if (scanResult.graphicsData == null) {
                                scanResult.graphicsData = new LivenessResult(8);
                            }
                            JSONObject optJSONObject6 = optJSONObject4.optJSONObject("AuthenticityCheckList");
                            if (optJSONObject6 != null && !optJSONObject6.has("page_idx")) {
                                try {
                                    optJSONObject6.put("page_idx", optJSONObject4.optInt("page_idx"));
                                } catch (JSONException e8) {
                                    ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e8);
                                }
                            }
                            // A missing AuthenticityCheckList passes null to
                            // LivenessResult.parseJson; only a non-null result has its payload
                            // appended.
                            LivenessResult parseJson = LivenessResult.parseJson(optJSONObject6);
                            if (parseJson != null) {
                                ((List) scanResult.graphicsData.payload).addAll((List) parseJson.payload);
                                break;
                            } else {
                                break;
                            }
                        // Each container adds at most one FeatureResponse to imageQualityList,
                        // after the container's page_idx is copied in when absent.
                        case 30: // 0x1e
                            FeatureResponse qualityGroup = null;
                            try {
                                JSONObject qualityJson = optJSONObject4.optJSONObject("ImageQualityCheckList");
                                if (qualityJson != null && !qualityJson.has("page_idx")) {
                                    qualityJson.put("page_idx", optJSONObject4.optInt("page_idx"));
                                }
                                qualityGroup = FeatureResponse.fromJson(qualityJson);
                            } catch (Exception e7) {
                                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e7);
                            }
                            if (qualityGroup != null) {
                                scanResult.imageQualityList.add(qualityGroup);
                            }
                            break;
                        // validity is replaced by every status container, so the last one wins; a
                        // missing Status still yields a CheckResults built from null.
                        case 33:
                            JSONObject optJSONObject7 = optJSONObject4.optJSONObject("Status");
                            if (optJSONObject7 != null) {
                                scanResult.validity = CheckResults.fromJson(optJSONObject7);
                            } else {
                                scanResult.validity = CheckResults.fromJson(null);
                            }
                            break;
                        case 36:
                            Batch temp = null;
                            JSONObject optJSONObject;
                            // A container without a Text object sets pageContainer to null below,
                            // dropping text results from an earlier container.
                            if (optJSONObject4.has("Text") && (optJSONObject = optJSONObject4.optJSONObject("Text")) != null) {
                                Batch objArray = new Batch();
                                // The overall text status defaults to 2 when absent and is stored
                                // in Batch.limit.
                                objArray.limit = optJSONObject.optInt("status", 2);
                                optJSONObject.optInt("comparisonStatus", 2);
                                optJSONObject.optInt("validityStatus", 2);
                                // Every available source becomes a DocImage in Batch.completed
                                // holding its containerType, source name and validityStatus.
                                JSONArray optJSONArray3 = optJSONObject.optJSONArray("availableSourceList");
                                if (optJSONArray3 != null) {
                                    for (int i5 = 0; i5 < optJSONArray3.length(); i5++) {
                                        JSONObject optJSONObject8 = optJSONArray3.optJSONObject(i5);
                                        if (optJSONObject8 != null) {
                                            DocImage docImage = new DocImage();
                                            docImage.type = optJSONObject8.optInt("containerType");
                                            docImage.value = optJSONObject8.optString("source");
                                            docImage.score = optJSONObject8.optInt("validityStatus");
                                            objArray.completed.add(docImage);
                                        }
                                    }
                                }
                                // A second pass over the same list builds a map from source name
                                // to containerType, which turns the source names in comparisonList
                                // and validityList into container types. With duplicate source
                                // names the later entry wins.
                                JSONArray optJSONArray4 = optJSONObject.optJSONArray("availableSourceList");
                                HashMap hashMap = new HashMap();
                                if (optJSONArray4 != null) {
                                    for (int i6 = 0; i6 < optJSONArray4.length(); i6++) {
                                        JSONObject optJSONObject9 = optJSONArray4.optJSONObject(i6);
                                        hashMap.put(optJSONObject9.optString("source"), Integer.valueOf(optJSONObject9.optInt("containerType")));
                                    }
                                }
                                JSONArray optJSONArray5 = optJSONObject.optJSONArray("fieldList");
                                if (optJSONArray5 != null) {
                                    for (int i7 = 0; i7 < optJSONArray5.length(); i7++) {
                                        JSONObject optJSONObject10 = optJSONArray5.optJSONObject(i7);
                                        Page objType = null;
                                        if (optJSONObject10 != null) {
                                            objType = new Page();
                                            // Each text field becomes a Page: fieldType goes to
                                            // order, lcid to rank (0 when absent) and status to
                                            // count.
                                            objType.order = optJSONObject10.optInt("fieldType");
                                            objType.rank = optJSONObject10.optInt("lcid", 0);
                                            objType.count = optJSONObject10.optInt("status", 0);
                                            optJSONObject10.optInt("comparisonStatus", 2);
                                            optJSONObject10.optInt("validityStatus", 2);
                                            optJSONObject10.optString("value").replace("^", "\n");
                                            // sourceRight and sourceLeft are looked up in the
                                            // source map; a name missing from availableSourceList
                                            // leaves that side at the ComparisonResult default.
                                            JSONArray optJSONArray6 = optJSONObject10.optJSONArray("comparisonList");
                                            if (optJSONArray6 != null) {
                                                for (int i8 = 0; i8 < optJSONArray6.length(); i8++) {
                                                    JSONObject optJSONObject11 = optJSONArray6.optJSONObject(i8);
                                                    if (optJSONObject11 != null) {
                                                        ComparisonResult comparisonResult = new ComparisonResult();
                                                        String optString = optJSONObject11.optString("sourceRight");
                                                        String optString2 = optJSONObject11.optString("sourceLeft");
                                                        comparisonResult.status = optJSONObject11.optInt("status");
                                                        Integer num2 = (Integer) hashMap.get(optString);
                                                        Integer num3 = (Integer) hashMap.get(optString2);
                                                        if (num2 != null) {
                                                            comparisonResult.rightContainerType = num2.intValue();
                                                        }
                                                        if (num3 != null) {
                                                            comparisonResult.leftContainerType = num3.intValue();
                                                        }
                                                        objType.extras.add(comparisonResult);
                                                    }
                                                }
                                            }
                                            // Each validity entry is stored as a Point2 with x
                                            // holding the source's container type and y its
                                            // status; an unknown source leaves x at its default.
                                            JSONArray optJSONArray7 = optJSONObject10.optJSONArray("validityList");
                                            if (optJSONArray7 != null) {
                                                for (int i9 = 0; i9 < optJSONArray7.length(); i9++) {
                                                    JSONObject optJSONObject12 = optJSONArray7.optJSONObject(i9);
                                                    if (optJSONObject12 != null) {
                                                        Point2 point2 = new Point2();
                                                        String optString3 = optJSONObject12.optString("source");
                                                        point2.y = optJSONObject12.optInt("status");
                                                        Integer num4 = (Integer) hashMap.get(optString3);
                                                        if (num4 != null) {
                                                            point2.x = num4.intValue();
                                                        }
                                                        objType.marks.add(point2);
                                                    }
                                                }
                                            }
                                            // Each value becomes a PageField owned by the Page:
                                            // containerType goes to id, value to name, pageIndex
                                            // to type and probability to state.
                                            JSONArray optJSONArray8 = optJSONObject10.optJSONArray("valueList");
                                            if (optJSONArray8 != null) {
                                                for (int i10 = 0; i10 < optJSONArray8.length(); i10++) {
                                                    JSONObject optJSONObject13 = optJSONArray8.optJSONObject(i10);
                                                    if (optJSONObject13 != null) {
                                                        PageField pageField = new PageField(objType);
                                                        optJSONObject13.optString("originalValue");
                                                        pageField.id = optJSONObject13.optInt("containerType");
                                                        // A caret in the value becomes a line break, so
                                                        // "A^B" is stored as two lines, "A" and "B".
                                                        pageField.name = optJSONObject13.optString("value").replace("^", "\n");
                                                        pageField.type = optJSONObject13.optInt("pageIndex");
                                                        pageField.state = optJSONObject13.optInt("probability");
                                                        JSONObject optJSONObject14 = optJSONObject13.optJSONObject("rfidOrigin");
                                                        m0_2 obj;
                                                        // rfidOrigin stays null when the value has no
                                                        // rfidOrigin.
                                                        if (optJSONObject14 == null) {
                                                            obj = null;
                                                        } else {
                                                            obj = new m0_2(null);
                                                            obj.a = optJSONObject14.optInt("dg");
                                                            obj.b = optJSONObject14.optInt("dgTag");
                                                            obj.c = optJSONObject14.optInt("entryView");
                                                            obj.d = optJSONObject14.optInt("tagEntry");
                                                        }
                                                        pageField.rfidOrigin = obj;
                                                        parseRect(optJSONObject13.optJSONObject("fieldRect"));
                                                        JSONArray optJSONArray9 = optJSONObject13.optJSONArray("originalSymbols");
                                                        if (optJSONArray9 != null) {
                                                            // Each original symbol becomes a DocImage child of
                                                            // the value, with its character code in type and its
                                                            // probability in score.
                                                            for (int i11 = 0; i11 < optJSONArray9.length(); i11++) {
                                                                JSONObject symbolJson = optJSONArray9.optJSONObject(i11);
                                                                if (symbolJson != null) {
                                                                    DocImage docImage5 = new DocImage();
                                                                    docImage5.type = symbolJson.optInt("code");
                                                                    docImage5.score = symbolJson.optInt("probability");
                                                                    parseRect(symbolJson.optJSONObject("rect"));
                                                                    pageField.children.add(docImage5);
                                                                }
                                                            }
                                                        }
                                                        objType.fields.add(pageField);
                                                    }
                                                }
                                            }
                                        }
                                        // Pages are collected in fieldList order here and sorted
                                        // once after all containers are read.
                                        if (objType != null) {
                                            objArray.pending.add(objType);
                                        }
                                    }
                                }
                                temp = objArray;
                            }
                            // pageContainer is replaced, not merged, so with several text
                            // containers the last one wins.
                            scanResult.pageContainer = temp;
                            break;
                        case 37:
                            ArrayList imageFields = null;
                            JSONObject imagesJson;
                            if (optJSONObject4.has("Images") && (imagesJson = optJSONObject4.optJSONObject("Images")) != null) {
                                JSONArray optJSONArray10 = imagesJson.optJSONArray("fieldList");
                                if (optJSONArray10 != null) {
                                    // First pass: every field object gets the container's page_idx
                                    // when it has none, before the values are read below.
                                    for (int i12 = 0; i12 < optJSONArray10.length(); i12++) {
                                        JSONObject optJSONObject15 = optJSONArray10.optJSONObject(i12);
                                        if (optJSONObject15 != null) {
                                            try {
                                                if (!optJSONObject15.has("page_idx")) {
                                                    optJSONObject15.put("page_idx", optJSONObject4.optInt("page_idx"));
                                                }
                                            } catch (JSONException e10) {
                                                ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e10);
                                            }
                                        }
                                    }
                                }
                                new ArrayList();
                                // imageFields is created only when Images exists, so a container
                                // without Images adds nothing to fieldContainer.
                                imageFields = new ArrayList();
                                JSONArray fieldListArray = imagesJson.optJSONArray("fieldList");
                                if (fieldListArray != null) {
                                    for (int i16 = 0; i16 < fieldListArray.length(); i16++) {
                                        JSONObject fieldJson = fieldListArray.optJSONObject(i16);
                                        if (fieldJson != null) {
                                            JSONArray valueListArray = fieldJson.optJSONArray("valueList");
                                            if (valueListArray != null) {
                                                for (int i17 = 0; i17 < valueListArray.length(); i17++) {
                                                    JSONObject valueJson = valueListArray.optJSONObject(i17);
                                                    if (valueJson != null) {
                                                        try {
                                                            // Each value inherits its field's fieldType when it
                                                            // has none, so DocumentField.fromJson sees the type
                                                            // at value level. Every value of one field becomes
                                                            // its own DocumentField.
                                                            if (!valueJson.has("fieldType")) {
                                                                valueJson.put("fieldType", fieldJson.optInt("fieldType"));
                                                            }
                                                        } catch (JSONException e11) {
                                                            ((Logger2) DocumentReaderImpl.getInstance().logger).logException(e11);
                                                        }
                                                        DocumentField documentField = DocumentField.fromJson(valueJson);
                                                        if (documentField != null) {
                                                            imageFields.add(documentField);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // fieldContainer is created on first use as ItemCollection(4) and
                            // gathers image fields from every container.
                            if (imageFields != null) {
                                if (scanResult.fieldContainer == null) {
                                    scanResult.fieldContainer = new ItemCollection(4);
                                }
                                scanResult.fieldContainer.items.addAll(imageFields);
                                break;
                            } else {
                                break;
                            }
                        // Raw RFID data needs both TDocBinaryInfo and RFID_RAW_DATA; textData is
                        // created when absent so the list has a holder.
                        case 101:
                            JSONObject optJSONObject16 = optJSONObject4.optJSONObject("TDocBinaryInfo");
                            if (optJSONObject16 == null) {
                                break;
                            } else {
                                JSONArray optJSONArray11 = optJSONObject16.optJSONArray("RFID_RAW_DATA");
                                if (optJSONArray11 == null) {
                                    break;
                                } else {
                                    if (scanResult.textData == null) {
                                        scanResult.textData = new ReaderResult();
                                    }
                                    ReaderResult readerResult = scanResult.textData;
                                    ArrayList arrayList = null;
                                    // An empty array still replaces extras with an empty list.
                                    // Otherwise each object becomes a RawDataItem with Data
                                    // (default "") and FieldType.
                                    if (optJSONArray11.length() == 0) {
                                        arrayList = new ArrayList();
                                    } else {
                                        ArrayList arrayList2 = new ArrayList();
                                        for (int i13 = 0; i13 < optJSONArray11.length(); i13++) {
                                            JSONObject optJSONObject17 = optJSONArray11.optJSONObject(i13);
                                            if (optJSONObject17 != null) {
                                                RawDataItem rawItem = new RawDataItem(2);
                                                rawItem.data = optJSONObject17.optString("Data", "");
                                                rawItem.fieldType = optJSONObject17.optInt("FieldType");
                                                arrayList2.add(rawItem);
                                            }
                                        }
                                        arrayList = arrayList2;
                                    }
                                    // Any raw-data list stored by an earlier container is
                                    // overwritten, not appended.
                                    readerResult.extras = arrayList;
                                    break;
                                }
                            }
                        case 104:
                            JSONObject optJSONObject18 = optJSONObject4.optJSONObject("TDocBinaryInfo");
                            if (optJSONObject18 == null) {
                                break;
                            } else {
                                JSONObject optJSONObject19 = optJSONObject18.optJSONObject("RFID_BINARY_DATA");
                                if (optJSONObject19 == null) {
                                    break;
                                } else if (optJSONObject19.has("RFID_Session_Data")) {
                                    ReaderResult parseJson2 = null;
                                    if (optJSONObject19.has("RFID_Session_Data")) {
                                        JSONObject optJSONObject20 = optJSONObject19.optJSONObject("RFID_Session_Data");
                                        if (optJSONObject20 != null) {
                                            try {
                                                optJSONObject20.put("RFID_Session_Data_Status", optJSONObject19.optJSONObject("RFID_Session_Data_Status"));
                                                optJSONObject20.put("RFID_ePassp_Directory", optJSONObject19.optJSONArray("RFID_ePassp_Directory"));
                                                parseJson2 = ReaderResult.fromJson(optJSONObject20);
                                            } catch (Exception e12) {
                                                ((Logger2) DocumentReaderImpl.getInstance().logger).error(e12);
                                            }
                                        }
                                    }
                                    // Keep the raw data collected from an earlier container
                                    ReaderResult readerResult2 = scanResult.textData;
                                    // If parsing failed, parseJson2 is null and textData becomes
                                    // null, dropping raw data from an earlier container. A
                                    // raw-data container processed afterwards creates a fresh
                                    // ReaderResult and works in either order.
                                    if (readerResult2 != null && parseJson2 != null) {
                                        parseJson2.extras = readerResult2.extras;
                                    }
                                    scanResult.textData = parseJson2;
                                    break;
                                } else if (optJSONObject19.has("dftVDS_NC")) {
                                    JSONObject optJSONObject21 = optJSONObject19.optJSONObject("dftVDS_NC");
                                    if (optJSONObject21 == null) {
                                        break;
                                    } else {
                                        ArrayList arrayList3 = new ArrayList();
                                        optJSONObject21.optString("Type");
                                        optJSONObject21.optInt("Version");
                                        optJSONObject21.optString("IssuingCountry");
                                        optJSONObject21.optJSONObject("Message");
                                        optJSONObject21.optString("SignatureAlg");
                                        FileData.parseJson(optJSONObject21.optJSONObject("Signature"));
                                        FileData.parseJson(optJSONObject21.optJSONObject("Certificate"));
                                        JSONArray optJSONArray12 = optJSONObject21.optJSONArray("Notifications");
                                        if (optJSONArray12 != null && optJSONArray12.length() > 0) {
                                            long[] jArr = new long[optJSONArray12.length()];
                                            for (int i14 = 0; i14 < optJSONArray12.length(); i14++) {
                                                jArr[i14] = optJSONArray12.optLong(i14);
                                            }
                                        }
                                        JSONArray optJSONArray13 = optJSONObject21.optJSONArray("CertificateChain");
                                        if (optJSONArray13 != null && optJSONArray13.length() > 0) {
                                            for (int i15 = 0; i15 < optJSONArray13.length(); i15++) {
                                                Certificate fromJson = Certificate.fromJson(optJSONArray13.optJSONObject(i15));
                                                if (fromJson != null) {
                                                    arrayList3.add(fromJson);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        case 109:
                            optJSONObject4.optString("ByteArray");
                            break;
                    }
                }
            }
        }
        // Pages gathered from the text container are ordered by PageOrderComparator only after
        // every container has been read, so their input order does not matter.
        if (scanResult.pageContainer != null) {
            Collections.sort(scanResult.pageContainer.pending, new PageOrderComparator());
        }
        if (scanResult.graphicsData != null) {
            // Rebuild the authenticity result with the overall security status, keeping the collected checks
            JSONObject jSONObject3 = new JSONObject();
            try {
                // Reads the optical security status from validity, which a status container (type
                // 33) sets. A JSONException from put is ignored and parseJson then receives an
                // empty object.
                jSONObject3.put("security", scanResult.validity.opticalDetails.security);
            } catch (JSONException unused) {
            }
            LivenessResult parseJson3 = LivenessResult.parseJson(jSONObject3);
            if (parseJson3 != null) {
                // The new result takes over the collected payload list object itself, so checks
                // gathered earlier are kept without a copy.
                parseJson3.payload = (List) scanResult.graphicsData.payload;
                scanResult.graphicsData = parseJson3;
            }
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).info("Finished parsing raw results in " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        return scanResult;
    }

    /**
     * When ctx is null, cb must be non-null, since it is always told the error.
     */
    public static boolean ensureContext(Context ctx, ResultCallback cb) {
        if (ctx == null) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Show scanner failed: Context cannot be null");
            // 0x190 is 400, the same code the input checks use for bad data; the callback gets
            // action 4 with this error.
            DocumentReaderException error = new DocumentReaderException(0x190, "Context cannot be null");
            cb.onResult(4, null, error);
            return false;
        }
        return true;
    }

    /**
     * Returns null for null JSON; each missing key reads as 0, so an empty object gives an empty
     * Rect at the origin.
     */
    public static Rect parseRect(JSONObject json) {
        if (json == null) return null;
        Rect rect = new Rect();
        rect.bottom = json.optInt("bottom");
        rect.left = json.optInt("left");
        rect.right = json.optInt("right");
        rect.top = json.optInt("top");
        return rect;
    }

    /**
     * The first decode only reads the bounds. If the data cannot be decoded, outWidth and
     * outHeight are -1 and the sample size stays 1.
     */
    public static Bitmap decodeSampledBitmap(byte[] data, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int height = options.outHeight;
        int width = options.outWidth;
        int sampleSize = 1;
        if (height > targetHeight || width > targetWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The sample size doubles while both halved dimensions, divided by it, still exceed
            // the target. For 4000×3000 to 1000×750 the halves are 2000×1500, 1 becomes 2, then
            // 2000 / 2 is not above 1000, so it stops at 2 and decodes 2000×1500.
            while (halfHeight / sampleSize > targetHeight && halfWidth / sampleSize > targetWidth) {
                sampleSize *= 2;
            }
        }
        // The second decode uses the same options object, so inJustDecodeBounds must be reset to
        // false here or no pixels would be produced.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * The checks run in a fixed order. checkInitialized comes first and reports its own errors,
     * then a null context gives 400, then a true initialized argument gives "Is started already"
     * with 0x1F4, which is 500. With a null callback, checkInitialized returns false without any
     * report.
     */
    public static boolean checkCanStart(Context ctx, ResultCallback cb, boolean initialized, boolean skipScenarioCheck) {
        if (!checkInitialized(cb, skipScenarioCheck)) {
            return false;
        }
        if (ctx == null) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Show scanner failed: Context cannot be null");
            cb.onResult(4, null, new DocumentReaderException(0x190, "Context cannot be null"));
            return false;
        } else if (initialized) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Is started already");
            // 0x1F4 is 500; action 4 marks the failure for the callback.
            cb.onResult(4, null, new DocumentReaderException(0x1F4, "Is started already"));
            return false;
        } else {
            return true;
        }
    }

    public static void deleteRecursively(String path) {
        File dir = new File(path);
        if (dir.exists()) {
            // Works depth first. Files are deleted and subfolders recursed before the folder
            // itself, and a failed delete of any entry is ignored.
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i].getPath());
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        // A path naming a plain file skips the listing, since listFiles returns null for it, and
        // the file itself is deleted here; a missing path just attempts the delete.
        dir.delete();
    }

    /**
     * The scenario check is skipped (true is passed). Beyond initialization and non-null params,
     * it fails with 500 only when neither isReady nor isBleAvailable holds.
     */
    public static boolean checkRfidReady(ResultCallback callback, Object... params) {
        if (!checkInitialized(callback, true, params)) {
            return false;
        }
        if (!DocumentReaderImpl.getInstance().isReady() && !DocumentReaderImpl.getInstance().isBleAvailable()) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("RFID not init");
            callback.onResult(4, null, new DocumentReaderException(0x1F4, "This RFID capability is false"));
            return false;
        }
        return true;
    }

    public static boolean isEnabledFlag() {
        return DocumentReaderImpl.getInstance().settings.q;
    }

    public static boolean checkInitialized(ResultCallback cb, boolean skipVersionCheck, Object... items) {
        // A null callback returns false with nothing reported, since there is nobody to tell.
        if (cb == null) return false;
        if (!DocumentReaderImpl.getInstance().isInitialized()) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Initialization has not performed yet, or it passed with an error");
            cb.onResult(4, null, new DocumentReaderException(0x1F4, "Initialization has not performed yet, or it passed with an error"));
            return false;
        }
        // An explicit null varargs array skips the item check; each null item reports 400 and
        // stops at the first one.
        if (items != null) {
            for (Object item : items) {
                if (item == null) {
                    cb.onResult(4, null, new DocumentReaderException(0x190, "The input data is incorrect"));
                    return false;
                }
            }
        }
        // A true skipVersionCheck skips checkScenarioAvailable; otherwise that check decides and
        // reports through its own notifier.
        if (skipVersionCheck || checkScenarioAvailable(cb)) {
            return true;
        }
        return false;
    }

    public static Object invokeCallback(Object receiver, Method callback, Object... args) {
        String message;
        if (callback == null) {
            app.support.Logger2.error("Execution method cannot be called, because method is null");
            return null;
        }
        try {
            // The method's return value is passed through, so a target that returns null cannot be
            // told apart from a failed call. An IllegalArgumentException for wrong arguments is
            // not caught and reaches the caller.
            Object result = callback.invoke(receiver, args);
            return result;
        } catch (IllegalAccessException e) {
            message = e.getMessage();
        } catch (InvocationTargetException e) {
            message = e.getMessage();
        }
        // The message text is taken from the caught exception and may be null.
        app.support.Logger2.error("Callback '" + callback + "' method has not been called, error:  '" + message);
        return null;
    }

    public static boolean checkScenarioAvailable(ResultCallback cb) {
        // The scenario name is resolved through AppResourceHelper.findEntryByName, and the log
        // line records the name found or "null".
        ImageSpec scenario = AppResourceHelper.findEntryByName(DocumentReaderImpl.getInstance().sessionParams.scenario);
        String logMsg = new StringBuilder().append("performScenarioCheck, scenario is ").append(scenario == null ? "null" : scenario.name).toString();
        ((Logger2) DocumentReaderImpl.getInstance().logger).log(logMsg);
        // Requires both a non-empty session scenario name and an entry for it; either one missing
        // fails.
        if (!DocumentReaderImpl.getInstance().sessionParams.getScenario().isEmpty() && scenario != null) {
            return true;
        }
        if (cb != null) {
            // The error (5) reaches the callback through an ErrorNotifier posted to the main
            // looper, so it arrives asynchronously after this method has already returned false.
            new Handler(Looper.getMainLooper()).post(new ErrorNotifier(cb, 5));
        }
        return false;
    }

    public static int getBatteryLevel(Context context) {
        if (context == null) return -1;
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // BATTERY_PROPERTY_CAPACITY is the remaining charge as a percentage; only a null context
        // gives -1 here.
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    // Combines the three inputs as log2 terms; null when any input is missing
    public static Float computeScore(Float value1, Integer value2, Float value3) {
        if (value1 == null) {
            value1 = null;
        } else {
            // value1 becomes -log2(value1), so 0.01 gives about 6.644.
            value1 = (float) (-(Math.log(value1) / Math.log(2.0d)));
        }
        if (value3 == null) {
            value3 = null;
        } else {
            // value3 becomes 2·log2(value3), so 2.0 gives 2.
            value3 = (float) ((Math.log(value3) * 2.0d) / Math.log(2.0d));
        }
        Float scaled2;
        if (value2 == null) {
            scaled2 = null;
        } else {
            // value2 becomes log2(value2 / 3.125), so 100 gives log2(32) = 5.
            scaled2 = (float) (Math.log(value2 / 3.125d) / Math.log(2.0d));
        }
        if (value1 == null || value3 == null || scaled2 == null) {
            return null;
        }
        // With the sample inputs 0.01, 100 and 2.0 the score is 6.644 + 2 - 5, about 3.644.
        return value1 + value3 - scaled2;
    }

    public static int getCameraFacing(CameraManager cameraManager, int cameraId) {
        if (cameraManager == null) return 1;
        try {
            // Returns 2 for a front lens and 1 for anything else, including a null manager or a
            // failed lookup. The int id becomes its decimal text, which matches only camera ids
            // that are numeric strings.
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            return characteristics.get(CameraCharacteristics.LENS_FACING).intValue() == CameraCharacteristics.LENS_FACING_FRONT ? 2 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static String resolveCaptureMode(ImageSpec scenario, boolean cameraAvailable, int currentZoom, int maxZoom, boolean supportsHighRes) {
        String defaultMode;
        // Returns none in two cases, both requiring a named scenario. The first is a camera
        // without high-res support. The second is Capture or FullAuth at maximum zoom on a WP7 or
        // chameleon7 device.
        if (scenario != null && scenario.name != null && ((cameraAvailable && !supportsHighRes) || ((scenario.name.equals("Capture") || scenario.name.equals("FullAuth")) && currentZoom == maxZoom && (isWP7Device() || isChameleon7Device())))) {
            return "none";
        }
        // Without a named scenario or without a camera, the start value is the settings' y string
        // when non-null, else id1; otherwise it is max.
        if (scenario == null || scenario.name == null || !cameraAvailable) {
            if (DocumentReaderImpl.getInstance().settings.y != null) {
                defaultMode = DocumentReaderImpl.getInstance().settings.y;
            } else {
                defaultMode = "id1";
            }
        } else {
            defaultMode = "max";
        }
        // An id1 start becomes document when the scenario has flash and the useAuthenticator
        // setting is on, or max when both scenario scales are exactly zero. With no scenario, id1
        // is returned at once.
        if ("id1".equals(defaultMode)) {
            if (scenario != null) {
                if (scenario.hasFlash && DocumentReaderImpl.getInstance().settings.useAuthenticator) {
                    defaultMode = "document";
                } else if (scenario.scaleX == 0.0d && scenario.scaleY == 0.0d) {
                    defaultMode = "max";
                }
            } else {
                return "id1";
            }
        }
        // Any value other than the four frame names, such as an unexpected settings string, falls
        // back to id1; these are the names calculateScaledSize understands.
        switch (defaultMode) {
            case "document":
            case "id1":
            case "max":
            case "none":
                return defaultMode;
            default:
                return "id1";
        }
    }

    // Type 0 is a rounded rectangle, type 1 draws four corner brackets
    public static Shape createShape(int type, float radius, int indent, int width, int height) {
        // Eight radii give an x and y radius for each of the four corners. With a null inset there
        // is no inner cut-out, so the inner radii have no effect.
        float[] corners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        Shape shape = null;
        if (type != 0) {
            if (type == 1) {
                Path path = new Path();
                float right = width;
                float bottom = height;
                // Each corner bracket is a straight run of indent, a quadratic curve of radius
                // through the corner and another run of indent; moveTo between corners leaves the
                // sides open. With radius 10 and indent 20 the top-left bracket goes from (0,30)
                // up to (0,10), curves to (10,0) and runs to (30,0).
                path.moveTo(0.0f, radius + indent);
                path.rLineTo(0.0f, -indent);
                path.quadTo(0.0f, 0.0f, radius, 0.0f);
                path.rLineTo(indent, 0.0f);
                // The bottom-left bracket starts at (radius + indent, bottom), runs left to x =
                // radius, curves down to (0, bottom - radius) and runs up by indent.
                path.moveTo(radius + indent, bottom);
                path.rLineTo(-indent, 0.0f);
                path.quadTo(0.0f, bottom, 0.0f, bottom - radius);
                path.rLineTo(0.0f, -indent);
                // The top-right bracket starts indent + radius left of the right edge, runs right,
                // curves down to (right, radius) and runs down by indent.
                path.moveTo((right - indent) - radius, 0.0f);
                path.rLineTo(indent, 0.0f);
                path.quadTo(right, 0.0f, right, radius);
                path.rLineTo(0.0f, indent);
                // The bottom-right bracket mirrors the top-right one along the bottom edge and
                // ends indent + radius above the bottom.
                path.moveTo((right - indent) - radius, bottom);
                path.rLineTo(indent, 0.0f);
                path.quadTo(right, bottom, right, bottom - radius);
                path.rLineTo(0.0f, -indent);
                // The standard size passed to PathShape is width × height, so the path is scaled
                // when the shape is drawn at other bounds.
                return new PathShape(path, right, bottom);
            }
            // Types other than 0 and 1 return null, so callers must handle a missing shape.
            return shape;
        }
        return new RoundRectShape(corners, null, corners);
    }

    /**
     * Frames larger than 2560×1920 in either dimension always get 2. Smaller frames get 1 or 2 by
     * scenario, device model and the reader settings.
     */
    public static int getCameraMode(int width, int height) {
        // The limit is inclusive: 2560×1920 takes the setting-based path, while a width of 2561
        // returns 2 at once.
        if (width <= 2560 && height <= 1920) {
            // FullAuth, or Capture in Chameleon mode, gives 2 on WP7 and 1 on every other model,
            // before any camera-mode setting is consulted.
            if (DocumentReaderImpl.getInstance().sessionParams.getScenario().equals("FullAuth") ||
                    (DocumentReaderImpl.getInstance().sessionParams.getScenario().equals("Capture") && usesChameleonMode())) {
                return isWP7Device() ? 2 : 1;
            } else if (DocumentReaderImpl.getInstance().settings.cameraMode != 0 &&
                    DocumentReaderImpl.getInstance().settings.cameraMode != 2) {
                // A cameraMode setting other than 0 or 2 forces 1.
                return 1;
            } else {
                boolean need_jpeg_mode = true;

                // When the settings' C list is non-null and contains Build.MODEL, need_jpeg_mode
                // starts false and the result is 1.
                if (DocumentReaderImpl.getInstance().settings.C != null) {
                    need_jpeg_mode = !DocumentReaderImpl.getInstance().settings.C.contains(Build.MODEL);
                }

                if (need_jpeg_mode) {
                    if (Build.MODEL != null) {
                        // The built-in models match the whole Build.MODEL exactly, so a suffixed
                        // name such as SM-G930F does not match and still gets 2.
                        switch (Build.MODEL) {
                            case "LG-V495":
                            case "SM-G920":
                            case "SM-G925":
                            case "SM-G930":
                            case "SM-G935":
                            case "SM-G950":
                            case "SM-G955":
                            case "SM-G960":
                            case "SM-G965":
                            case "SM-N930":
                            case "SM-G900A":
                            case "SM-G891A":
                                need_jpeg_mode = false;
                                break;
                        }
                    }
                }

                return need_jpeg_mode ? 2 : 1;
            }
        } else {
            return 2;
        }
    }

    // Rescale YUV
    public static byte[] rescaleYuv420(byte[] yuvData, int inputWidth, int inputHeight, int outputWidth, int outputHeight) {
        // The step is the integer ratio of the widths, and the same step is used vertically, so
        // 1920 to 960 gives 2. 1920 to 1280 gives 1, and the input array itself is returned
        // unchanged.
        int scale = inputWidth / outputWidth;

        if (scale == 1)
            return yuvData;

        long time = System.currentTimeMillis();
        byte[] outputyuv;
        int y_index = 0;
        int inputyplane = inputWidth * inputHeight;
        int outputyplane = outputWidth * outputHeight;
        // The output holds a full Y plane and a chroma area half its size; with 960×540 that is
        // 518,400 plus 259,200 bytes.
        int outputSize = outputyplane * 3 / 2;

        int vuPlaneOffset = outputyplane;

        outputyuv = new byte[outputSize];

        // Y
        for(int yPos = 0; yPos<inputHeight; yPos+=scale){
            // Y keeps every scale-th pixel of every scale-th row, writing the output plane in
            // order.
            for(int xPos = 0; xPos<inputWidth; xPos+=scale){
                outputyuv[y_index++] = yuvData[yPos*inputWidth+xPos];
            }
        }

        //UV
        for (int yPos = 0; yPos<inputHeight/2; yPos+=scale) {
            // Chroma rows are walked over half the input height, stepping scale rows. Each kept
            // position copies one interleaved byte pair, stepping 2 × scale bytes so pairs stay
            // aligned; for 1920×1080 at scale 2 that is 270 rows of 480 pairs.
            for (int xPos=0; xPos<inputWidth; xPos+=(scale*2)){
                // The bound check stops writing once the output chroma area is full, so extra
                // source rows are skipped rather than overflowing.
                if (vuPlaneOffset<outputSize) {
                    outputyuv[vuPlaneOffset++] = yuvData[(inputyplane + yPos * inputWidth) + xPos];
                    outputyuv[vuPlaneOffset++] = yuvData[(inputyplane + yPos * inputWidth) + xPos + 1];
                }
            }
        }

        time = System.currentTimeMillis() - time;
        app.support.Logger2.info(String.format("Performance: Rescaled YUV420: %1$d ms", time));
        return outputyuv;
    }

    public static int getCameraFacing(int cameraId) {
        Camera.CameraInfo camera_info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(cameraId, camera_info);
        } catch (Exception e) {
            // Any failure to read the legacy camera info counts as a back camera.
            camera_info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        // Uses the same codes as the CameraManager overload: 2 for front, 1 for back.
        return camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2 : 1;
    }

    // rotateNV21
    public static byte[] rotateNv21(byte[] bytes, int width, int height) {
        byte[] out = new byte[width * height * 3 / 2];
        int size = width * height;
        int offset = 0;
        int uvdest = size;
        // The Y plane is copied in reverse, so for a 2×2 frame [a, b, c, d] becomes [d, c, b, a].
        for (int y=size-1;y >= 0; y--) {
            out[offset++] = bytes[y];
        }
        // Chroma pairs are copied in reverse pair order, with the two bytes inside each pair kept
        // in their order. y starts at the last byte and steps back two, writing bytes[y - 1]
        // before bytes[y].
        for (int y=size*3/2-1; y >= size; y-= 2) {
            out[uvdest++] = bytes[y-1];
            out[uvdest++] = bytes[y];
        }
        return out;
    }

    /**
     * Returns 0 for a missing activity or spec, for FullAuth, and for Capture in Chameleon mode on
     * WP7. Otherwise it returns the intent's cameraID extra, or -1 when the extra is absent.
     */
    public static int getCameraIdFromIntent(final Activity activity, final ImageSpec spec) {
        if (
                activity == null ||
                        spec == null ||
                        spec.name.equals("FullAuth") ||
                        (DocumentReaderImpl.getInstance().sessionParams.getScenario().equals("Capture") && usesChameleonMode() && isWP7Device())
        )
            return 0;

        return activity.getIntent().getIntExtra("cameraID", -1);
    }

    public static void putCameraInfo(JSONArray cameraInfoArray, String cameraId, String cameraFacing, int cameraOrientation, int hardwareOrientation, Size[] resolutions, float focalLength,
                               float horizontalAngle, float verticalAngle, int minISO, int maxISO, int minExposureCompensation, int maxExposureCompensation, float exposureCompensationStep) {

        JSONObject cameraInfoObject = new JSONObject();

        try {

            // Adds one object to the given array per call; a JSONException drops only this
            // camera's entry.
            cameraInfoObject.put("cameraID", cameraId);
            cameraInfoObject.put("facing", cameraFacing);
            cameraInfoObject.put("orientation", cameraOrientation);
            // The value passed as hardwareOrientation is stored under hardwareLevel, which is
            // where collectDeviceInfo passes the hardware level.
            cameraInfoObject.put("hardwareLevel", hardwareOrientation);

            cameraInfoObject.put("focalLength", focalLength);
            cameraInfoObject.put("horizontalViewAngle", horizontalAngle);
            cameraInfoObject.put("verticalViewAngle", verticalAngle);
            cameraInfoObject.put("maxISO", maxISO);
            cameraInfoObject.put("minISO", minISO);
            cameraInfoObject.put("maxExposureCompensation", maxExposureCompensation);
            cameraInfoObject.put("minExposureCompensation", minExposureCompensation);
            cameraInfoObject.put("stepExposureCompensation", exposureCompensationStep);


            JSONArray resolutionsArray = new JSONArray();
            if (resolutions != null) {
                // Each size becomes a text such as "1920x1080"; a null size array gives an empty
                // resolution list.
                for (Size resolution : resolutions)
                    resolutionsArray.put(resolution.getWidth() + "x" + resolution.getHeight());
            }

            cameraInfoObject.put("resolution", resolutionsArray);
            cameraInfoArray.put(cameraInfoObject);

        } catch (JSONException e) {
            app.support.Logger2.exception(e);
        }
    }

    public static int getScreenBrightness(Context context) {
        if (context == null)
            return -1;
        // SCREEN_BRIGHTNESS runs from 0 to 255 and is scaled to a percentage with truncation, so
        // 128 gives 50.
        int p_brightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);

        // A missing setting reads -1, which truncates to 0 here; only a null context returns -1.
        return (int) ((p_brightness / 255.0) * 100);
    }

    /**
     * Maps rotation codes 0, 1 and 2 to 0, 90 and -90 degrees; any other value, including 3, gives
     * 0.
     */
    public static int getRotationDegrees(int rotation) {
        switch (rotation) {
            case 0:
                return 0;
            case 1:
                return 90;
            case 2:
                return -90;
        }
        return 0;
    }

    /**
     * Fills the caller's object, or a new one, with platform, OS level and the identity cached by
     * collectDeviceInfo. Android's JSONObject removes a key when put receives null, so values not
     * yet collected are left out rather than written as null.
     */
    public static JSONObject buildDeviceInfo(Integer brightness, Integer batteryLevel, JSONObject deviceInfo, String coreVersion, boolean isRegularCamera) {
        if (deviceInfo == null)
            deviceInfo = new JSONObject();

        try {
            deviceInfo.put("platform", "Android");
            deviceInfo.put("osVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
            deviceInfo.put("sdkVersion", coreVersion);
            deviceInfo.put("hostAppVersion", hostAppVersion);
            deviceInfo.put("hostAppId", cachedString);
            deviceInfo.put("deviceModel", android.os.Build.MODEL);

            // An explicit brightness argument wins over the cached one; with neither present, the
            // key is omitted.
            if (brightness != null)
                deviceInfo.put("displayBrightness", brightness);
            else if (cachedInteger != null)
                deviceInfo.put("displayBrightness", cachedInteger);

            // An explicit batteryLevel argument wins over the static field of the same name, which
            // needs the class prefix here because the parameter hides it.
            if (batteryLevel != null)
                deviceInfo.put("batteryLevel", batteryLevel);
            else if (DocumentUtils.batteryLevel != null)
                deviceInfo.put("batteryLevel", DocumentUtils.batteryLevel);

            JSONObject currentCameraInfo = null;

            // currentCameraInfo carries only the camera id; when no id is set the key is removed.
            if (currentCameraId != null) {
                JSONObject cameraObject = new JSONObject();
                try {
                    cameraObject.put("cameraID", currentCameraId);
                    currentCameraInfo = cameraObject;
                } catch (JSONException e) {
                    app.support.Logger2.exception(e);
                }
            }

            deviceInfo.put("currentCameraInfo", currentCameraInfo);
            deviceInfo.put("cameraState", cameraInfoArray);
            deviceInfo.put("userID", userId);
            // Location goes out only for the regular camera and only when updateLastLocation has
            // stored a fix.
            if (lastLocation != null && isRegularCamera) {
                JSONObject locationObject = new JSONObject();
                locationObject.put("lon", lastLocation.getLongitude());
                locationObject.put("lat", lastLocation.getLatitude());
                deviceInfo.put("location", locationObject);
            }

        } catch (JSONException e) {
            app.support.Logger2.exception(e);
        }

        return deviceInfo;
    }

    public static String formatExposure(long exposureTime) {
        // exposureTime is in nanoseconds, and dividing by 1e9 gives seconds, so exposureMs holds
        // seconds.
        double exposureMs = exposureTime / 1e9;

        String exposureString;
        // Above 100,000,000 ns (0.1 s) it prints seconds with at most one decimal, so 500,000,000
        // gives "0.5s". The separator follows the default locale.
        if (exposureTime > 100000000) {
            DecimalFormat dec = new DecimalFormat("#.#");
            exposureString = dec.format(exposureMs) + "s";
        } else {
            // Otherwise it prints a rounded reciprocal with a leading space: 20,000,000 ns is 0.02
            // s, 1 / 0.02 + 0.5 truncates to 50, giving " 1/50s".
            int denominator = (int) ((1 / exposureMs) + 0.5);
            exposureString = " 1/" + denominator + "s";
        }
        return exposureString;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String imageBase64 = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 100; any failure, including a null bitmap, is logged and the method
            // returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // The flags drop line breaks and trailing = padding, so decoders must accept unpadded
            // Base64.
            imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log(e);
        }
        return imageBase64;
    }

    public static Context wrapWithTheme(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        // The overlay theme comes from the view attributes, the default style attribute or the
        // default style resource, in that order of lookup.
        TypedArray ta = context.obtainStyledAttributes(attr, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeId = ta.getResourceId(0, 0);
        ta.recycle();

        // Only a ContextThemeWrapper already carrying this very theme counts as wrapped, which
        // keeps the same overlay from being stacked twice; other wrappers are wrapped again.
        boolean wrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeId;

        if (themeId == 0 || wrapped) {
            // Already pre-wrapped or no overlay attribute specified, so just return the context.
            return context;
        }

        // Wrap the given context with the overlay theme.
        Context wrappedContext = new ContextThemeWrapper(context, themeId);

        // Read the theme attributes from the original context.
        ta = context.obtainStyledAttributes(attr, themeAttrs);
        // Index 0 is the platform theme attribute and index 1 the library's own; the second is
        // used only when the first resolves to 0.
        int theme = ta.getResourceId(0, 0);
        int fallbackTheme = ta.getResourceId(1, 0);
        ta.recycle();

        if (theme == 0) {
            theme = fallbackTheme;
        }

        // In case there wasn't a theme resolved from the resource reference, fall back to the no-
        // op default without applying any theme.
        if (theme != 0) {
            // force true makes the view's explicit theme override values from the overlay.
            wrappedContext.getTheme().applyStyle(theme, true);
        }

        return wrappedContext;
    }


    public static Method findMethodOrLog(Class srcClass, String methodName, Class... parameters) {
        try {
            // getMethod finds only public methods, inherited ones included; a missing method is
            // logged with the class name and null is returned.
            return srcClass.getMethod(methodName, parameters);
        } catch (NoSuchMethodException e) {
            app.support.Logger2.error("Make sure that called method '" + methodName + "' is implemented for class '" + srcClass.getName() + "'");
        }

        return null;
    }

    public static Method findMethodOn(Object object, String methodName, Class... parameters) {

        if (object == null) {
            app.support.Logger2.error("Execution method cannot be called, because source object is null");
            return null;
        }

        try {
            // Class.forName resolves the object's runtime class name through this class's loader;
            // failing that, it logs and returns null.
            Class srcClass = Class.forName(object.getClass().getName());
            return findMethodOrLog(srcClass, methodName, parameters);
        } catch (ClassNotFoundException e) {
            app.support.Logger2.error("Make sure that called method '" + methodName + "' is implemented for class '" + object.getClass().getName() + "'");
        }

        return null;
    }

    /** The chip is read through the external Bluetooth device chosen in the settings, not the phone's NFC. */
    public static boolean isBtDeviceMode() {
        // Reads the useAuthenticator setting directly, the same setting resolveCaptureMode checks
        // when choosing the document frame.
        return DocumentReaderImpl.getInstance().settings.useAuthenticator;
    }

    /** External device mode with the device library present: RFID goes only through the BLE service. */
    public static boolean isRfidOnlyMode() {
        // Both conditions are read from the singleton on every call, so the result follows changes
        // in the settings and in BLE availability.
        return isBtDeviceMode() && DocumentReaderImpl.getInstance().isBleAvailable();
    }

    /**
     * Whether the infrared frames need turning: in Chameleon mode the infrared camera is mounted at
     * 90 degrees against the back camera's 270 (see the camera search in CaptureActivity3.onCreate),
     * so its frames (light 8 or 16) are turned half round before recognition.
     */
    public static boolean shouldRotate() {
        // Returns the same value as usesChameleonMode, so a chameleon7 device returns true even
        // with the Chameleon setting off.
        return usesChameleonMode();
    }
}
