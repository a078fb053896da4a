package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Size;

import androidx.lifecycle.LegacySavedStateHandleController$tryToAddRecreator$1;
import androidx.lifecycle.n_2;
import androidx.lifecycle.u_2;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.r0_2;

import adapters.SerializerRegistry;

import app.menu.EnumUtils;
import app.support.Logger2;

import callbacks.OnDoneCallback;
import app.result.ImageSpec;
import encoding.ViewFinder;
import formats.FormatHeaders;
import logging.ErrorLogger;
import output.PayloadSink;
import payload.RequestPayload;
import profiles.CameraInfo;
import profiles.FileSection;
import theme.ThemeContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DocumentUtils {

    public static final sync.LockHolder sharedLock = new sync.LockHolder(1);


    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};
    public static final states.StateMarker noDecision = new states.StateMarker(
            "NO_DECISION", 6, 0);


    public static final tiers.ProfileTier lowTier = new tiers.ProfileTier(4, 5, 2);
    public static final tiers.ProfileTier config = new tiers.ProfileTier(6, 7, 3);
    public static final tiers.ProfileTier midTier = new tiers.ProfileTier(7, 8, 4);
    public static final tiers.ProfileTier midHighTier = new tiers.ProfileTier(8, 9, 5);
    public static final tiers.ProfileTier highTier = new tiers.ProfileTier(11, 12, 6);

    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Frames larger than 2560×1920 in either dimension always get 2. Smaller frames get 1 or 2 by
     * scenario, device model and the settings read from r0_2.F().
     */
    public static int getCameraMode(int width, int height) {
        if (width <= 2560 && height <= 1920) {
            if (r0_2.F().x.e().equals("FullAuth") ||
                    (r0_2.F().x.e().equals("Capture") && usesChameleonMode())) {
                return isWP7Device() ? 2 : 1;
            } else if (r0_2.F().v.B != 0 &&
                    r0_2.F().v.B != 2) {
                return 1;
            } else {
                boolean need_jpeg_mode = true;

                if (r0_2.F().v.C != null) {
                    // A model listed in C turns jpeg mode off before the built-in list is checked.
                    need_jpeg_mode = !r0_2.F().v.C.contains(Build.MODEL);
                }

                if (need_jpeg_mode) {
                    // A switch on a null String throws NullPointerException. Cases match the whole
                    // model string exactly, so a model name with a suffix does not match.
                    if (Build.MODEL != null) {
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
        // Only the widths set the scale, and integer division truncates it: 1000 to 300 gives 3.
        // An outputWidth of 0 throws ArithmeticException. The height is assumed to shrink by the
        // same factor.
        int scale = inputWidth / outputWidth;

        // At scale 1 the input array itself is returned, not a copy.
        if (scale == 1)
            return yuvData;

        long time = System.currentTimeMillis();
        byte[] outputyuv;
        int y_index = 0;
        int inputyplane = inputWidth * inputHeight;
        int outputyplane = outputWidth * outputHeight;
        int outputSize = outputyplane * 3 / 2;

        int vuPlaneOffset = outputyplane;

        outputyuv = new byte[outputSize];

        // Y
        for(int yPos = 0; yPos<inputHeight; yPos+=scale){
            for(int xPos = 0; xPos<inputWidth; xPos+=scale){
                outputyuv[y_index++] = yuvData[yPos*inputWidth+xPos];
            }
        }

        //UV
        for (int yPos = 0; yPos<inputHeight/2; yPos+=scale) {
            // Stepping x by scale × 2 keeps xPos even, so each copy takes a whole interleaved
            // chroma pair in its original order.
            for (int xPos=0; xPos<inputWidth; xPos+=(scale*2)){
                // This bound stops chroma writes at the end of the output even when the input rows
                // yield more pairs than fit.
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
            // Any exception is treated as a back-facing camera.
            Camera.getCameraInfo(cameraId, camera_info);
        } catch (Exception e) {
            camera_info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        return camera_info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 2 : 1;
    }

    // rotateNV21
    public static byte[] rotateNv21(byte[] bytes, int width, int height) {
        // Reversing the Y plane turns the image 180 degrees. Chroma pairs are taken from the end
        // backwards, but each pair keeps its byte order. A 4×2 frame gives 8 Y bytes and 4 chroma
        // bytes.
        byte[] out = new byte[width * height * 3 / 2];
        int size = width * height;
        int offset = 0;
        int uvdest = size;
        for (int y=size-1;y >= 0; y--) {
            out[offset++] = bytes[y];
        }
        for (int y=size*3/2-1; y >= size; y-= 2) {
            out[uvdest++] = bytes[y-1];
            out[uvdest++] = bytes[y];
        }
        return out;
    }

    public static int getCameraIdFromIntent(final Activity activity, final ImageSpec spec) {
        if (
                activity == null ||
                        spec == null ||
                        spec.name.equals("FullAuth") ||
                        (r0_2.F().x.e().equals("Capture") && usesChameleonMode() && isWP7Device())
        )
            return 0;

        // Without a "cameraID" extra this returns -1. The early exit above returns 0.
        return activity.getIntent().getIntExtra("cameraID", -1);
    }


    public static final byte[] proFormatTag = new byte[]{'p', 'r', 'o', 0};
    public static final byte[] constantBytes = new byte[]{'p', 'r', 'm', 0};

    /**
     * buildDeviceInfo reports cachedString as "hostAppId" and uses cachedInteger as the fallback
     * "displayBrightness".
     */
    public static String cachedString;
    public static Integer cachedInteger;
    public static String hostAppVersion;
    public static String userId;
    public static Integer batteryLevel;
    public static String currentCameraId;
    public static Location lastLocation;
    public static JSONArray cameraInfoArray;

    public static void putCameraInfo(JSONArray cameraInfoArray, String cameraId, String cameraFacing, int cameraOrientation, int hardwareOrientation, Size[] resolutions, float focalLength,
                               float horizontalAngle, float verticalAngle, int minISO, int maxISO, int minExposureCompensation, int maxExposureCompensation, float exposureCompensationStep) {

        JSONObject cameraInfoObject = new JSONObject();

        try {

            cameraInfoObject.put("cameraID", cameraId);
            cameraInfoObject.put("facing", cameraFacing);
            cameraInfoObject.put("orientation", cameraOrientation);
            // The hardwareOrientation argument is stored under "hardwareLevel".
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
                for (Size resolution : resolutions)
                    resolutionsArray.put(resolution.getWidth() + "x" + resolution.getHeight());
            }

            cameraInfoObject.put("resolution", resolutionsArray);
            // The object is appended only after every put succeeds. A NaN or infinite float makes
            // put throw JSONException, and that camera is logged and left out.
            cameraInfoArray.put(cameraInfoObject);

        } catch (JSONException e) {
            Logger2.exception(e);
        }
    }

    public static int getScreenBrightness(Context context) {
        if (context == null)
            return -1;
        int p_brightness = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1);

        // This maps the 0–255 setting to a truncated percentage, so 128 gives 50. A missing
        // setting gives -1 / 255 × 100, which truncates to 0, not -1.
        return (int) ((p_brightness / 255.0) * 100);
    }

    /**
     * 3 and any other value return 0, the same as 0 itself.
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
     * A passed object is filled in place and returned. Arguments take precedence over the cached
     * statics, and when both are null the key is left out.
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

            if (brightness != null)
                deviceInfo.put("displayBrightness", brightness);
            else if (cachedInteger != null)
                deviceInfo.put("displayBrightness", cachedInteger);

            if (batteryLevel != null)
                deviceInfo.put("batteryLevel", batteryLevel);
            else if (DocumentUtils.batteryLevel != null)
                deviceInfo.put("batteryLevel", DocumentUtils.batteryLevel);

            JSONObject currentCameraInfo = null;

            if (currentCameraId != null) {
                JSONObject cameraObject = new JSONObject();
                try {
                    cameraObject.put("cameraID", currentCameraId);
                    currentCameraInfo = cameraObject;
                } catch (JSONException e) {
                    Logger2.exception(e);
                }
            }

            // JSONObject.put with a null value removes the key, so with no current camera id
            // "currentCameraInfo" is absent, not null. The same holds for the other static values
            // put here.
            deviceInfo.put("currentCameraInfo", currentCameraInfo);
            deviceInfo.put("cameraState", cameraInfoArray);
            deviceInfo.put("userID", userId);
            // Location is reported only for the regular camera. A JSONException here is caught
            // below, and the keys already set stay in the returned object.
            if (lastLocation != null && isRegularCamera) {
                JSONObject locationObject = new JSONObject();
                locationObject.put("lon", lastLocation.getLongitude());
                locationObject.put("lat", lastLocation.getLatitude());
                deviceInfo.put("location", locationObject);
            }

        } catch (JSONException e) {
            Logger2.exception(e);
        }

        return deviceInfo;
    }

    // Writes the profiles in the layout chosen by the version tag; returns false for an unknown tag.
    public static boolean writeProfile(ByteArrayOutputStream stream, byte[] version, CameraInfo[] profiles) throws IOException {
        byte[] sectionedVersion = FormatHeaders.SECTIONED_VERSION;
        if (Arrays.equals(version, sectionedVersion)) {
            ArrayList<FileSection> sections = new ArrayList<>(3);
            ArrayList<byte[]> sectionBytes = new ArrayList<>(3);

            FileSection headerSection;
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                ViewFinder.writeShort(out, profiles.length);
                int expectedSize = 2;
                for (int index = 0; index < profiles.length; index++) {
                    CameraInfo profile = profiles[index];
                    expectedSize += 4;
                    ViewFinder.writeUnsigned(out, profile.checksum, 4);
                    ViewFinder.writeUnsigned(out, profile.typeCount, 4);
                    ViewFinder.writeUnsigned(out, profile.methodCount, 4);
                    String key = buildProfileKey(profile.baseName, profile.dexName, sectionedVersion);
                    int length = key.getBytes(StandardCharsets.UTF_8).length;
                    ViewFinder.writeShort(out, length);
                    // Each profile adds checksum, type count and method count at 4 bytes each, a
                    // 2-byte key length and the key's UTF-8 bytes. One profile with a 10-byte key
                    // gives 2 + 14 + 10 = 26 bytes.
                    expectedSize = expectedSize + 4 + 4 + 2 + length * 1;
                    out.write(key.getBytes(StandardCharsets.UTF_8));
                }
                byte[] data = out.toByteArray();
                // The running total mirrors the widths written above, so a change in a writer's
                // byte width throws here before the section is added.
                if (expectedSize != data.length) {
                    throw new IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + data.length);
                }
                // The header section is stored uncompressed. The index and method sections below
                // are compressed.
                headerSection = new FileSection(1, data, false);
            }
            sections.add(headerSection);

            FileSection indexSection;
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                int expectedSize = 0;
                for (int index = 0; index < profiles.length; index++) {
                    CameraInfo profile = profiles[index];
                    expectedSize += 2;
                    ViewFinder.writeShort(out, index);
                    ViewFinder.writeShort(out, profile.indexCount);
                    // This assumes indexCount equals indices.length, because writeDeltaIndices2
                    // writes one short per element of indices. A mismatch throws the
                    // IllegalStateException below.
                    expectedSize = expectedSize + 2 + profile.indexCount * 2;
                    writeDeltaIndices2(out, profile);
                }
                byte[] data = out.toByteArray();
                if (expectedSize != data.length) {
                    throw new IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + data.length);
                }
                indexSection = new FileSection(3, data, true);
            }
            sections.add(indexSection);

            FileSection methodSection;
            try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
                int expectedSize = 0;
                for (int index = 0; index < profiles.length; index++) {
                    CameraInfo profile = profiles[index];
                    Iterator iterator = profile.methodFlags.entrySet().iterator();
                    int combinedFlags = 0;
                    while (iterator.hasNext()) {
                        // The profile-wide flags are the bitwise OR of every method's flag value.
                        // An empty map gives 0.
                        combinedFlags |= ((Integer) ((Map.Entry) iterator.next()).getValue()).intValue();
                    }
                    byte[] methodEntries;
                    try (ByteArrayOutputStream entryStream = new ByteArrayOutputStream()) {
                        writeMethodEntries(entryStream, profile);
                        methodEntries = entryStream.toByteArray();
                    }
                    byte[] methodBitmap;
                    try (ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream()) {
                        writeMethodBitmap(bitmapStream, profile);
                        methodBitmap = bitmapStream.toByteArray();
                    }
                    expectedSize += 2;
                    ViewFinder.writeShort(out, index);
                    // The stored length covers the 2-byte combined flags, the method entries and
                    // the bitmap, but not the index and length fields themselves.
                    int length = methodEntries.length + 2 + methodBitmap.length;
                    ViewFinder.writeUnsigned(out, length, 4);
                    ViewFinder.writeShort(out, combinedFlags);
                    out.write(methodEntries);
                    out.write(methodBitmap);
                    expectedSize = expectedSize + 4 + length;
                }
                byte[] data = out.toByteArray();
                if (expectedSize != data.length) {
                    throw new IllegalStateException("Expected size " + expectedSize + ", does not match actual size " + data.length);
                }
                methodSection = new FileSection(4, data, true);
            }
            sections.add(methodSection);

            // Sections start after the section count and one 16-byte entry per section.
            long headerSize = 4;
            // With three sections the first section starts at 4 + 4 + 4 + 3 × 16 = 60. Each table
            // entry is four 4-byte fields: type, offset, stored length and raw length, with raw
            // length 0 for an uncompressed section.
            long offset = headerSize + headerSize + 4L + sections.size() * 16;
            ViewFinder.writeUnsigned(stream, sections.size(), 4);
            for (int index = 0; index < sections.size(); index++) {
                FileSection section = sections.get(index);
                ViewFinder.writeUnsigned(stream, EnumUtils.toId(section.type), 4);
                ViewFinder.writeUnsigned(stream, offset, 4);
                byte[] data = section.data;
                int length;
                if (section.compress) {
                    long rawLength = data.length;
                    byte[] compressed = ViewFinder.compress(data);
                    sectionBytes.add(compressed);
                    ViewFinder.writeUnsigned(stream, compressed.length, 4);
                    ViewFinder.writeUnsigned(stream, rawLength, 4);
                    length = compressed.length;
                } else {
                    sectionBytes.add(data);
                    ViewFinder.writeUnsigned(stream, data.length, 4);
                    ViewFinder.writeUnsigned(stream, 0L, 4);
                    length = data.length;
                }
                // Offsets advance by the stored, possibly compressed, length, so section bytes
                // must follow the whole table in the same order as the entries.
                offset += (long) length;
            }
            for (int index = 0; index < sectionBytes.size(); index++) {
                stream.write(sectionBytes.get(index));
            }
            return true;
        }

        byte[] compressedVersion = FormatHeaders.COMPRESSED_VERSION;
        if (Arrays.equals(version, compressedVersion)) {
            byte[] data = serializeProfiles(profiles, compressedVersion);
            // The profile count takes a single byte, so this layout holds at most 255 profiles.
            // The raw length comes before the compressed length and data.
            ViewFinder.writeUnsigned(stream, profiles.length, 1);
            ViewFinder.writeUnsigned(stream, data.length, 4);
            byte[] compressed = ViewFinder.compress(data);
            ViewFinder.writeUnsigned(stream, compressed.length, 4);
            stream.write(compressed);
            return true;
        }

        byte[] paddedVersion = FormatHeaders.PADDED_VERSION;
        if (Arrays.equals(version, paddedVersion)) {
            ViewFinder.writeUnsigned(stream, profiles.length, 1);
            for (CameraInfo profile : profiles) {
                int flagsSize = profile.methodFlags.size() * 4;
                String key = buildProfileKey(profile.baseName, profile.dexName, paddedVersion);
                ViewFinder.writeShort(stream, key.getBytes(StandardCharsets.UTF_8).length);
                ViewFinder.writeShort(stream, profile.indices.length);
                ViewFinder.writeUnsigned(stream, flagsSize, 4);
                ViewFinder.writeUnsigned(stream, profile.checksum, 4);
                stream.write(key.getBytes(StandardCharsets.UTF_8));
                // methodFlags is a TreeMap, so method indices go out in ascending order. Only the
                // keys are written, each followed by a zero short, which is why flagsSize counts 4
                // bytes per method.
                for (Integer methodIndex : (Set<Integer>) profile.methodFlags.keySet()) {
                    ViewFinder.writeShort(stream, methodIndex);
                    ViewFinder.writeShort(stream, 0);
                }
                for (int classIndex : profile.indices) {
                    ViewFinder.writeShort(stream, classIndex);
                }
            }
            return true;
        }

        byte[] compressedAltVersion = FormatHeaders.COMPRESSED_ALT_VERSION;
        if (Arrays.equals(version, compressedAltVersion)) {
            byte[] data = serializeProfiles(profiles, compressedAltVersion);
            ViewFinder.writeUnsigned(stream, profiles.length, 1);
            ViewFinder.writeUnsigned(stream, data.length, 4);
            byte[] compressed = ViewFinder.compress(data);
            ViewFinder.writeUnsigned(stream, compressed.length, 4);
            stream.write(compressed);
            return true;
        }

        byte[] countedVersion = FormatHeaders.COUNTED_VERSION;
        if (Arrays.equals(version, countedVersion)) {
            ViewFinder.writeShort(stream, profiles.length);
            for (CameraInfo profile : profiles) {
                String key = buildProfileKey(profile.baseName, profile.dexName, countedVersion);
                ViewFinder.writeShort(stream, key.getBytes(StandardCharsets.UTF_8).length);
                TreeMap flags = profile.methodFlags;
                ViewFinder.writeShort(stream, flags.size());
                ViewFinder.writeShort(stream, profile.indices.length);
                ViewFinder.writeUnsigned(stream, profile.checksum, 4);
                stream.write(key.getBytes(StandardCharsets.UTF_8));
                for (Integer methodIndex : (Set<Integer>) flags.keySet()) {
                    ViewFinder.writeShort(stream, methodIndex);
                }
                // Unlike the sectioned layout, class indices are written as absolute values, not
                // deltas.
                for (int classIndex : profile.indices) {
                    ViewFinder.writeShort(stream, classIndex);
                }
            }
            return true;
        }
        return false;
    }

    public static String formatExposure(long exposureTime) {
        // The value is divided by 1e9, so exposureTime is in nanoseconds and exposureMs holds
        // seconds.
        double exposureMs = exposureTime / 1e9;

        String exposureString;
        // Above 0.1 s the time prints in seconds with one decimal, so 1,500,000,000 gives "1.5s".
        // Exactly 100,000,000 takes the fraction branch.
        if (exposureTime > 100000000) {
            DecimalFormat dec = new DecimalFormat("#.#");
            exposureString = dec.format(exposureMs) + "s";
        } else {
            // The reciprocal is rounded to the nearest integer, so 4,000,000 ns gives " 1/250s"
            // with a leading space. Zero gives infinity, which the int cast turns into
            // Integer.MAX_VALUE.
            int denominator = (int) ((1 / exposureMs) + 0.5);
            exposureString = " 1/" + denominator + "s";
        }
        return exposureString;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String imageBase64 = null;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            // The text has no line breaks and no trailing '=' padding. Any failure, including a
            // null bitmap, is logged and yields null.
            imageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            ((ErrorLogger) r0_2.F().b).log(e);
        }
        return imageBase64;
    }

    public static Context wrapWithTheme(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attr, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeId = ta.getResourceId(0, 0);
        ta.recycle();

        // Comparing the theme id stops the same overlay from being wrapped again.
        boolean wrapped = context instanceof ThemeContextWrapper && ((ThemeContextWrapper) context).themeResId == themeId;

        if (themeId == 0 || wrapped) {
            // Already pre-wrapped or no overlay attribute specified, so just return the context.
            return context;
        }

        // Wrap the given context with the overlay theme.
        Context wrappedContext = new ThemeContextWrapper(context, themeId);

        // Read the theme attributes from the original context.
        ta = context.obtainStyledAttributes(attr, themeAttrs);
        // Index 0 is android:theme and index 1 the app theme attribute, in the order of
        // themeAttrs. The platform attribute wins when both are set.
        int theme = ta.getResourceId(0, 0);
        int fallbackTheme = ta.getResourceId(1, 0);
        ta.recycle();

        if (theme == 0) {
            theme = fallbackTheme;
        }

        // In case there wasn't a theme resolved from the resource reference, fall back to the no-
        // op default without applying any theme.
        if (theme != 0) {
            // With force true these values replace ones the overlay already set.
            wrappedContext.getTheme().applyStyle(theme, true);
        }

        return wrappedContext;
    }


    public static void addLifecycleObserver(final FormatHeaders owner, final OnDoneCallback callback) {
        // The owner must also be a u_2, or this cast throws ClassCastException.
        n_2 currentState = ((u_2) owner).q;
        // When the state is INITIALIZED, or STARTED or later, the callback runs at once on this
        // thread and no observer is added.
        if (currentState == n_2.INITIALIZED || currentState.compareTo(n_2.STARTED) >= 0) {
            callback.onDone();
            return;
        }

        owner.addObserver(new LegacySavedStateHandleController$tryToAddRecreator$1(owner, callback));
    }

    public static Method findMethodOrLog(Class srcClass, String methodName, Class... parameters) {
        try {
            // getMethod finds only public methods, inherited ones included, and the parameter
            // types must match exactly.
            return srcClass.getMethod(methodName, parameters);
        } catch (NoSuchMethodException e) {
            Logger2.error("Make sure that called method '" + methodName + "' is implemented for class '" + srcClass.getName() + "'");
        }

        return null;
    }

    public static Method findMethodOn(Object object, String methodName, Class... parameters) {

        if (object == null) {
            Logger2.error("Execution method cannot be called, because source object is null");
            return null;
        }

        try {
            // Class.forName uses this class's loader, so a class visible only to another loader
            // ends in the catch below with null.
            Class srcClass = Class.forName(object.getClass().getName());
            return findMethodOrLog(srcClass, methodName, parameters);
        } catch (ClassNotFoundException e) {
            Logger2.error("Make sure that called method '" + methodName + "' is implemented for class '" + object.getClass().getName() + "'");
        }

        return null;
    }

    public static void writeRequest(RequestPayload requestPayload, PayloadSink payloadSink) {
        SerializerRegistry.resultWriter.write(payloadSink, requestPayload);
    }


    // Writes each index as its difference from the previous one.
    public static void writeDeltaIndices2(final ByteArrayOutputStream stream, final CameraInfo profile) throws IOException {
        final int[] indices = profile.indices;
        int previous = 0;
        int count = indices.length;
        // The first value written is indices[0] itself, since previous starts at 0. Indices [3, 7,
        // 12] are written as 3, 4, 5, and ascending indices give only non-negative deltas.
        for (int position = 0; position < count; ++position) {
            Integer current = indices[position];
            ViewFinder.writeShort(stream, current - previous);
            previous = current;
        }
    }

}
