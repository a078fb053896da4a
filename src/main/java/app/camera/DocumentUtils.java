package app.camera;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;
import com.ralnevio.common.ble.Adb;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import geometry.DocPoint;

import encoding.ViewFinder;
import app.menu.SdkInfoBase;
import app.result.ImageSpec;
import ui.ActivityUtils;
import sync.LockHolder;
import state.StateMarker;
import profile.ProfileTier;
import device.CameraInfo;
import compat.ExecutorProvider;
import app.support.LicenseCallback;
import support.Logger2;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DocumentUtils {
    public static volatile ClassLoader classLoader;
    public static volatile Thread dynamiteThread;

    public static final LockHolder lockHolder = new LockHolder(1);
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};
    public static final StateMarker noDecision = new StateMarker("NO_DECISION", 6, 0);
    public static final ProfileTier rangeLow = new ProfileTier(1, 2, 0);
    public static final ProfileTier rangeMid = new ProfileTier(3, 4, 1);
    public static final ProfileTier lowTier = new ProfileTier(4, 5, 2);
    public static final ProfileTier config = new ProfileTier(6, 7, 3);
    public static final ProfileTier midTier = new ProfileTier(7, 8, 4);
    public static final ProfileTier midHighTier = new ProfileTier(8, 9, 5);
    public static final ProfileTier highTier = new ProfileTier(11, 12, 6);
    /**
     * Uppercase and lowercase digit tables, indexed by nibble value 0..15.
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    public static final byte[] proFormatTag = {'p', 'r', 'o', 0};
    public static final byte[] constantBytes = {'p', 'r', 'm', 0};
    public static final float[][] xyzToLmsMatrix = {{0.401288f, 0.650173f, -0.051461f}, {-0.250268f, 1.204414f, 0.045854f}, {-0.002079f, 0.048952f, 0.953127f}};
    public static final float[][] lmsToXyzMatrix = {{1.8620678f, -1.0112547f, 0.14918678f}, {0.38752654f, 0.62144744f, -0.00897398f}, {-0.0158415f, -0.03412294f, 1.0499644f}};
    public static final float[] WHITE_POINT = {95.047f, 100.0f, 108.883f};
    public static final float[][] rgbToXyzMatrix = {{0.41233894f, 0.35762063f, 0.18051042f}, {0.2126f, 0.7152f, 0.0722f}, {0.01932141f, 0.11916382f, 0.9503448f}};
    public static JSONArray cameraInfoArray;
    public static String cachedString;
    public static String hostAppVersion;
    public static String userId;
    public static Integer cachedInteger;
    public static Integer batteryLevel;
    public static Location lastLocation;
    public static String currentCameraId;
    public static String savedString;

    public static synchronized ClassLoader getDynamiteClassLoader() {
        // A null loader is not kept as cached, so every call made while no loader is available
        // searches for the thread again.
        if(classLoader == null) {
            classLoader = loadContextClassLoader();
        }
        return classLoader;
    }

    public static int getClampedModeOrZero() {
        int mode = DocumentReaderImpl.getInstance().settings.mode;
        // Any mode outside 0..4 is reported as 0.
        return mode >= 0 && mode <= 4 ? mode : 0;
    }

    public static int getPrimaryValueOrDefault(ImageSpec spec) {
        Integer value = DocumentReaderImpl.getInstance().settings.heightOverride;
        // A non-null override always wins over the value in spec.
        return value != null ? value.intValue() : spec.height;
    }

    public static int getSecondaryValueOrDefault(ImageSpec spec) {
        Integer value = DocumentReaderImpl.getInstance().settings.widthOverride;
        return value != null ? value.intValue() : spec.width;
    }

    public static int getConfiguredValueOrZero() {
        Integer value = DocumentReaderImpl.getInstance().settings.configuredValue;
        return value == null ? 0 : value.intValue();
    }

    public static Point rotatePoint(Point point, int orientation, int width, int height) {
        Matrix matrix = new Matrix();
        // Rotates by orientation + 90 degrees about the centre, then maps (x, y) to (height − y,
        // x), which is one more quarter turn. Example: orientation −90 leaves (10, 20) unrotated,
        // and with height 100 the result is (80, 10).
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
        // A null frameType throws NullPointerException from the string switch. An unrecognised
        // type skips both branches and ends with a 0×0 size minus the border.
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
            default: {
                break;
            }
            case 1:
            case 2: {
                // "max" and "none" only clamp each side to its limit and never keep the aspect
                // ratio. Orientation 0 pairs width with maxWidth, and any other orientation pairs
                // width with maxHeight.
                if(orientation == 0) {
                    result.width = Math.min(width, maxWidth);
                    result.height = Math.min(height, maxHeight);
                    result.width = (int)((float)result.width - 2.0f * scaleFactor);
                    result.height = (int)((float)result.height - 2.0f * scaleFactor);
                    return result;
                }

                result.width = Math.min(width, maxHeight);
                result.height = Math.min(height, maxWidth);
                result.width = (int)((float)result.width - 2.0f * scaleFactor);
                result.height = (int)((float)result.height - 2.0f * scaleFactor);
                return result;
            }
            case 0:
            case 3: {
                if(orientation == 0) {
                    // Width is fitted first and height derived from it. If that height does not
                    // fit, height is clamped and width is derived again without the padding.
                    // Example: width 1080, maxWidth 1000, padding 20, aspectRatio 1.5 gives
                    // 960×640. With a height limit of 600 it becomes 900×600, and scaleFactor 3
                    // then gives 894×594.
                    result.width = Math.min(width, maxWidth) - padding * 2;
                    result.height = (int)((double)result.width / aspectRatio);
                    if(result.height > Math.min(height, maxHeight)) {
                        result.height = Math.min(height, maxHeight);
                        result.width = (int)((double)result.height * aspectRatio);
                    }
                } else {
                    // With a non-zero orientation the width and height limits are swapped. Padding
                    // comes off the height, and invAspectRatio takes the place of aspectRatio.
                    result.height = Math.min(height, maxWidth) - padding * 2;
                    result.width = (int)((double)result.height * invAspectRatio);
                    if(result.width > Math.min(width, maxHeight)) {
                        result.width = Math.min(width, maxHeight);
                        result.height = (int)((double)result.width / invAspectRatio);
                    }
                }

                result.width = (int)((float)result.width - 2.0f * scaleFactor);
                result.height = (int)((float)result.height - 2.0f * scaleFactor);
                return result;
            }
        }

        result.width = (int)((float)result.width - 2.0f * scaleFactor);
        result.height = (int)((float)result.height - 2.0f * scaleFactor);
        return result;
    }

    public static float computeLuminanceThreshold() {
        // Evaluates to 100·(66/116)³ ≈ 18.42.
        return 100.0f * (float)Math.pow((50.0D + 16.0D) / 116.0D, 3.0D);
    }

    public static void collectDeviceInfo(Context context, boolean includeCameras) {
        if(context == null) {
            return;
        }

        // This block runs only while one of the three cached fields is null, so once all three are
        // set, later calls do nothing, even with includeCameras true. A failed package lookup
        // leaves cachedString and hostAppVersion null, so the next call tries the whole block
        // again.
        if(cachedString == null || hostAppVersion == null || userId == null) {
            PackageManager packageManager = context.getPackageManager();

            String version;
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
                String versionCode = String.valueOf(packageInfo.versionCode);
                cachedString = context.getPackageName();
                hostAppVersion = version + " (" + versionCode + ")";
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                Logger2.exception(nameNotFoundException);
            }

            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // buildLicenseJson reads the same "RGLUserID" key but falls back to an id derived from
            // android_id instead of a random one. Whichever method runs first on a fresh install
            // fixes the stored id for both.
            String id = sharedPreferences.getString("RGLUserID", null);
            if(id == null) {
                id = UUID.randomUUID().toString();
                sharedPreferences.edit().putString("RGLUserID", id).apply();
            }

            userId = id;
            if(includeCameras) {
                CameraManager cameraManager = (CameraManager)context.getSystemService("camera");
                JSONArray cameraArray = null;
                // Permission result 0 is PackageManager.PERMISSION_GRANTED. Without the permission
                // or a CameraManager, cameraInfoArray is set to null.
                if(cameraManager != null && ExecutorProvider.checkPermission(context, "android.permission.CAMERA") == 0) {
                    try {
                        cameraArray = new JSONArray();

                        for(String camera : cameraManager.getCameraIdList()) {
                            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(camera);
                            if(characteristics != null) {
                                // Only LENS_FACING 0 (front) is reported as "front". Back and
                                // external lenses are both reported as "back".
                                String facing = characteristics.get(CameraCharacteristics.LENS_FACING).intValue() == 0 ? "front" : "back";
                                int orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION).intValue();
                                int hardwareLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL).intValue();
                                Size[] sizes = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
                                float focalLength = 0f;
                                float sensorWidth = 0f;
                                float sensorHeight = 0f;
                                float[] focalLengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                                if(focalLengths != null && focalLengths.length > 0) {
                                    SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                                    if(physicalSize != null) {
                                        float physicalWidth = physicalSize.getWidth();
                                        float physicalHeight = physicalSize.getHeight();
                                        // View angle = 2·atan(sensor side / (2·focal length)).
                                        // Example: 6.4 mm width and 4.0 mm focal length give
                                        // 2·atan(0.8) ≈ 77.3°. sensorWidth and sensorHeight
                                        // receive these angles in degrees. Only the first focal
                                        // length is used.
                                        float horizontalFov = 2f * (float)Math.atan(physicalWidth / (2.0f * focalLengths[0]));
                                        float verticalFov = 2f * (float)Math.atan(physicalHeight / (2.0f * focalLengths[0]));
                                        sensorWidth = (float)Math.toDegrees(horizontalFov);
                                        sensorHeight = (float)Math.toDegrees(verticalFov);
                                        focalLength = focalLengths[0];
                                    }
                                }

                                int isoMax = 0;
                                int isoMin = 0;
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

                                float compStep = 0f;
                                Rational rational = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                                if(rational != null) {
                                    compStep = rational.floatValue();
                                }

                                putCameraInfo(cameraArray, camera, facing, orientation, hardwareLevel, sizes, focalLength, sensorWidth, sensorHeight, isoMin, isoMax, compMin, compMax, compStep);
                            }
                        }
                    } catch (Exception exception) {
                        Logger2.exception(exception);
                        cameraArray = null;
                    }
                }

                cameraInfoArray = cameraArray;
                // Brightness, battery and location are refreshed only when includeCameras is true.
                cachedInteger = getScreenBrightness(context);
                batteryLevel = getBatteryLevel(context);
                updateLastLocation(context);
            }
        }
    }

    public static JSONObject buildLicenseJson(Context context, SdkInfoBase sdkInfo) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        byte[] device = null;
        String id = sharedPreferences.getString("RGLUserID", null);
        if(id == null) {
            id = UUID.nameUUIDFromBytes(Settings.Secure.getString(context.getContentResolver(), "android_id").getBytes()).toString();
            sharedPreferences.edit().putString("RGLUserID", id).apply();
        }
        JSONObject json = new JSONObject();

        try {
            Object object = sdkInfo.bleWrapper;
            if((BLEWrapper)object != null) {
                BLEWrapper blewrapper = (BLEWrapper)object;
                final byte[][] device1 = new byte[1][1];
                CountDownLatch countDownLatch = new CountDownLatch(1);
                blewrapper.readLicense();
                blewrapper.addCallback(new LicenseCallback(blewrapper, device1, countDownLatch));

                try {
                    // Waits at most 10 seconds for the callback. An interrupt is only logged, and
                    // the method continues with whatever device1[0] holds at that point.
                    countDownLatch.await(10L, TimeUnit.SECONDS);
                } catch (InterruptedException interruptedException) {
                    Logger2.exception(interruptedException);
                }

                device = device1[0];
                // A JSONException here skips every later put, but the partially filled object is
                // still returned.
                json.put("torchId", Adb.formatHardwareId(((BLEWrapper)sdkInfo.bleWrapper).getHardwareId().longValue()));
            } else if((byte[])sdkInfo.licenseData != null) {
                device = (byte[])sdkInfo.licenseData;
            }

            if(device != null) {
                // Flag 2 is Base64.NO_WRAP, so the license is encoded as a single line without
                // line breaks.
                json.put("license", Base64.encodeToString(device, 2));
            }

            Boolean licenseUpdate = (Boolean)sdkInfo.licenseUpdate;
            if(licenseUpdate != null) {
                json.put("licenseUpdate", licenseUpdate);
            }

            json.put("userId", id);
            json.put("apiVersion", sdkInfo.getApiVersion());
            json.put("deviceModel", Build.BRAND + " " + Build.MODEL);
        } catch (JSONException jsonException) {
            Logger2.exception(jsonException);
        }

        return json;
    }

    public static void writeNameRecord(ByteArrayOutputStream outputStream, CameraInfo cameraInfo, String name) throws IOException {
        // The length is the UTF-8 byte count, not the character count, so it matches the bytes
        // written last. Readers depend on this field order: length, classCount, the three 4-byte
        // fields, then the name.
        ViewFinder.writeCompact(outputStream, name.getBytes(StandardCharsets.UTF_8).length);
        ViewFinder.writeCompact(outputStream, cameraInfo.classCount);
        ViewFinder.writeSized(outputStream, cameraInfo.checksum, 4);
        ViewFinder.writeSized(outputStream, cameraInfo.dataSize, 4);
        ViewFinder.writeSized(outputStream, cameraInfo.methodCount, 4);
        outputStream.write(name.getBytes(StandardCharsets.UTF_8));
    }

    // Writes the gaps between the indices whose flag bit 1 is set.
    public static void writeDeltaIndices(ByteArrayOutputStream outputStream, CameraInfo cameraInfo) throws IOException {
        int previousIndex = 0;

        for(Map.Entry entry : (Set<Map.Entry>)cameraInfo.methodFlags.entrySet()) {
            int currentIndex = ((Integer)entry.getKey()).intValue();
            int flags = ((Integer)entry.getValue()).intValue();
            if((flags & 1) == 0) {
                continue;
            }

            // Each gap is measured from the previously written index, so keys must arrive in
            // ascending order for the gaps to stay non-negative. For example, flagged keys 3, 7
            // and 8 write 3, 4, 1, each followed by a 0.
            ViewFinder.writeCompact(outputStream, currentIndex - previousIndex);
            ViewFinder.writeCompact(outputStream, 0);
            previousIndex = currentIndex;
        }
    }

    // Two bits per index, packed into a byte array rounded up to whole bytes.
    public static void writeBitFlags(ByteArrayOutputStream outputStream, CameraInfo cameraInfo) throws IOException {
        // The size is rounded up to whole bytes, e.g. methodCount 5 gives 10 bits, (10 + 7) & ~7 =
        // 16 bits, so 2 bytes. Every offset returned by selectOffsetByFlag must be below the array
        // length in bits, or the indexing throws.
        byte[] bytes = new byte[(cameraInfo.methodCount * 2 + 8 - 1 & ~7) / 8];

        for(Map.Entry entry : (Set<Map.Entry>)cameraInfo.methodFlags.entrySet()) {
            int index = ((Integer)entry.getKey()).intValue();
            int flagMask = ((Integer)entry.getValue()).intValue();
            int bitCount = cameraInfo.methodCount;
            if((flagMask & 2) != 0) {
                int bitOffset = selectOffsetByFlag(2, index, bitCount);
                int byteIndex = bitOffset / 8;
                byte currentByte = bytes[byteIndex];
                // Bits are numbered from the low end of each byte, e.g. offset 10 sets bit 2 of
                // bytes[1].
                bytes[byteIndex] = (byte)((1 << bitOffset % 8) | currentByte);
            }

            if((flagMask & 4) != 0) {
                int bitOffset = selectOffsetByFlag(4, index, bitCount);
                int byteIndex = bitOffset / 8;
                byte currentByte = bytes[byteIndex];
                bytes[byteIndex] = (byte)((1 << bitOffset % 8) | currentByte);
            }
        }

        outputStream.write(bytes);
    }

    public static synchronized ClassLoader loadContextClassLoader() {
        // The thread is cached in dynamiteThread after the first successful lookup. Later calls
        // read its context loader without enumerating threads again.
        Thread threadToUse = dynamiteThread;
        if(threadToUse == null) {
            threadToUse = findOrCreateDynamiteThread();
            dynamiteThread = threadToUse;
            if(threadToUse == null) {
                return null;
            }
        }

        synchronized (threadToUse) {
            ClassLoader contextLoader = null;

            try {
                contextLoader = threadToUse.getContextClassLoader();
            } catch (SecurityException securityException) {
                Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + securityException.getMessage());
            }

            return contextLoader;
        }
    }

    // Finds the "GmsDynamite" thread in the "dynamiteLoader" group, creating both when missing.
    public static synchronized Thread findOrCreateDynamiteThread() {
        ThreadGroup mainThreadGroup = Looper.getMainLooper().getThread().getThreadGroup();
        if(mainThreadGroup == null) {
            return null;
        }

        // Locking on Void.class serialises with any other code in the process that locks the same
        // class object, not just with this class.
        synchronized (Void.class) {
            Thread createdThread = null;
            try {
                Thread foundThread = null;
                // The group and thread counts are snapshots. Both enumerate calls recurse, so
                // "dynamiteLoader" and "GmsDynamite" are found at any depth below the main
                // thread's group. Groups or threads added after counting are not seen.
                int groupCount = mainThreadGroup.activeGroupCount();
                ThreadGroup[] groupArray = new ThreadGroup[groupCount];
                mainThreadGroup.enumerate(groupArray);
                ThreadGroup targetGroup = null;

                for(int index = 0; index < groupCount; ++index) {
                    ThreadGroup candidate = groupArray[index];
                    if("dynamiteLoader".equals(candidate.getName())) {
                        targetGroup = candidate;
                        break;
                    }
                }

                if(targetGroup == null) {
                    targetGroup = new ThreadGroup(mainThreadGroup, "dynamiteLoader");
                }

                int threadCount = targetGroup.activeCount();
                Thread[] threadArray = new Thread[threadCount];
                targetGroup.enumerate(threadArray);

                for(int index = 0; index < threadCount; ++index) {
                    Thread candidate = threadArray[index];
                    if("GmsDynamite".equals(candidate.getName())) {
                        foundThread = candidate;
                        break;
                    }
                }

                if(foundThread == null) {
                    createdThread = new DynamiteThread(targetGroup);
                    createdThread.setContextClassLoader((ClassLoader)null);
                    createdThread.start();
                }

                return foundThread == null ? createdThread : foundThread;
            } catch (SecurityException securityException) {
                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + securityException.getMessage());
                // A thread already created before the failure is still returned.
                return createdThread;
            }
        }
    }

    /**
     * Returns "" for a null context and for any code not listed, such as 208 or 251.
     */
    public static String getFieldTypeName(Context context, int fieldType) {
        if(context == null) {
            return "";
        }
        String name = "";
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        Reference activityRef = (WeakReference)reader.contextRef;
        // The cleared weak reference still passes null through to bindActivity.
        if(activityRef != null) {
            ActivityUtils.bindActivity(activityRef.get());
        }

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
}
