package app.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.shapes.PathShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.l_2;
import com.ralnevio.documentreader.api.r0_2;

import app.menu.EnumUtils;

import app.result.ImageSpec;

import app.support.Logger2;
import app.support3.AppResourceHelper;

import app.activity.ActivityUtils;
import app.callback.ResultCallback;
import app.device.CameraInfo;
import app.format.FormatHeaders;
import app.io.ViewFinder;
import app.lock.LockHolder;
import app.logging.LogUtils;
import app.profile.ProfileTier;
import app.rfid.RfidCallback;
import app.scanner.ScanResultListener;
import app.state.StateMarker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.BitSet;
import java.util.TreeMap;
import org.json.JSONObject;

public abstract class DocumentUtils {

    public static final LockHolder sharedLock = new LockHolder(1);
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};
    public static String currentCameraId;
    public static volatile ClassLoader classLoader;
    public static String pendingMessage;
    public static final StateMarker noDecision = new StateMarker("NO_DECISION", 6, 0);
    public static final ProfileTier rangeLow = new ProfileTier(1, 2, 0);
    public static final ProfileTier rangeMid = new ProfileTier(3, 4, 1);
    public static final ProfileTier config = new ProfileTier(6, 7, 3);
    public static Integer batteryLevel;
    public static Integer cachedInteger;

    /**
     * When ctx is null, cb must be non-null, since it is always told false.
     */
    public static boolean ensureContext(Context ctx, ScanResultListener cb) {
        if (ctx == null) {
            ((Logger2) r0_2.F().b).log("Show scanner failed: Context cannot be null");
            new DocumentReaderException(0x190, "Context cannot be null");
            cb.onResult(false);
            return false;
        }
        return true;
    }

    public static Rect parseRect(JSONObject json) {
        if (json == null) return null;
        Rect rect = new Rect();
        // Missing keys default to 0 via optInt.
        rect.bottom = json.optInt("bottom");
        rect.left = json.optInt("left");
        rect.right = json.optInt("right");
        rect.top = json.optInt("top");
        return rect;
    }

    /**
     * This decodes twice. The first pass reads only the dimensions; the second decodes pixels at a
     * power-of-two reduction. data must be non-null.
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
            // The loop doubles only while both halved sides stay above target, so the result never
            // drops below the target. A 4000x3000 image with a 1000x750 target stops at 2 and
            // decodes at 2000x1500.
            while (halfHeight / sampleSize > targetHeight && halfWidth / sampleSize > targetWidth) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static boolean checkCanStart(Context ctx, ResultCallback cb, boolean initialized, boolean skipScenarioCheck) {
        // Checks run in this order: initialization (which also rejects a null callback), then
        // context, then already started. Only the first failure is reported.
        if (!checkInitialized(cb, skipScenarioCheck)) {
            return false;
        }
        if (ctx == null) {
            ((Logger2) r0_2.F().b).log("Show scanner failed: Context cannot be null");
            cb.onError(4, null, new DocumentReaderException(0x190, "Context cannot be null"));
            return false;
        } else if (initialized) {
            ((Logger2) r0_2.F().b).log("Is started already");
            cb.onError(4, null, new DocumentReaderException(0x1F4, "Is started already"));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Children are deleted before the directory itself, because File.delete fails on a non-empty
     * directory. listFiles returns null for a plain file or on an I/O error. Delete results are
     * ignored.
     */
    public static void deleteRecursively(String path) {
        File dir = new File(path);
        if (dir.exists()) {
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
        dir.delete();
    }

    public static boolean checkRfidReady(RfidCallback callback, Object... params) {
        if (!checkInitialized(callback, true, params)) {
            return false;
        }
        // Either of the two capability checks is enough. The scenario check is skipped for RFID.
        if (!r0_2.F().H() && !r0_2.F().G()) {
            ((Logger2) r0_2.F().b).log("RFID not init");
            callback.onError(4, null, new DocumentReaderException(0x1F4, "This RFID capability is false"));
            return false;
        }
        return true;
    }

    public static boolean isEnabledFlag() {
        return r0_2.F().v.q;
    }

    /**
     * A null callback returns false without any report. Any null item fails with code 0x190 before
     * the scenario check runs.
     */
    public static boolean checkInitialized(ResultCallback cb, boolean skipVersionCheck, Object... items) {
        if (cb == null) return false;
        if (!r0_2.F().u()) {
            ((Logger2) r0_2.F().b).log("Initialization has not performed yet, or it passed with an error");
            cb.onError(4, null, new DocumentReaderException(0x1F4, "Initialization has not performed yet, or it passed with an error"));
            return false;
        }
        if (items != null) {
            for (Object item : items) {
                if (item == null) {
                    cb.onError(4, null, new DocumentReaderException(0x190, "The input data is incorrect"));
                    return false;
                }
            }
        }
        if (skipVersionCheck || checkScenarioAvailable(cb)) {
            return true;
        }
        return false;
    }

    public static Object invokeCallback(Object receiver, Method callback, Object... args) {
        String message;
        if (callback == null) {
            LogUtils.error("Execution method cannot be called, because method is null");
            return null;
        }
        // Only access and invocation-target failures are caught and logged. Other reflection
        // exceptions propagate. A null result can mean either failure or a method that returned
        // null.
        try {
            Object result = callback.invoke(receiver, args);
            return result;
        } catch (IllegalAccessException e) {
            message = e.getMessage();
        } catch (InvocationTargetException e) {
            message = e.getMessage();
        }
        LogUtils.error("Callback '" + callback + "' method has not been called, error:  '" + message);
        return null;
    }

    public static boolean checkScenarioAvailable(ResultCallback cb) {
        ImageSpec scenario = AppResourceHelper.findEntryByName(r0_2.F().x.e);
        String logMsg = new StringBuilder().append("performScenarioCheck, scenario is ").append(scenario == null ? "null" : scenario.name).toString();
        ((Logger2) r0_2.F().b).log(logMsg);
        // Both a non-empty scenario name and a matching entry are required.
        if (!r0_2.F().x.e().isEmpty() && scenario != null) {
            return true;
        }
        if (cb != null) {
            // The failure is posted to the main looper, so the callback runs later on the main
            // thread, after false has already been returned.
            new Handler(Looper.getMainLooper()).post(new l_2(cb, 5));
        }
        return false;
    }

    // Builds a dex profile key; the separator (':' or '!') depends on the format header
    public static String normalizeDexKey(String profileKey, String keyHint, byte[] headerBytes) {
        String separator;
        if (Arrays.equals(headerBytes, FormatHeaders.headerA) || Arrays.equals(headerBytes, FormatHeaders.headerB)) {
            separator = ":";
        } else {
            separator = "!";
        }
        // With an empty profileKey, only the separator in keyHint is rewritten. With headerA,
        // "base.apk!classes2.dex" becomes "base.apk:classes2.dex".
        if (profileKey.length() <= 0) {
            if ("!".equals(separator)) {
                return keyHint.replace(":", "!");
            } else if (":".equals(separator)) {
                return keyHint.replace("!", ":");
            } else {
                return keyHint;
            }
        } else if (keyHint.equals("classes.dex")) {
            return profileKey;
        } else {
            // A bare name gets the parent of profileKey and the separator in front of it, unless
            // the name ends in ".apk", in which case it is returned as is.
            if (!keyHint.contains("!") && !keyHint.contains(":")) {
                if (keyHint.endsWith(".apk")) {
                    return keyHint;
                }
                String base = ActivityUtils.getParentPath(profileKey);
                if (Arrays.equals(headerBytes, FormatHeaders.headerA) || Arrays.equals(headerBytes, FormatHeaders.headerB)) {
                    separator = ":";
                } else {
                    separator = "!";
                }
                return EnumUtils.appendBoth(base, separator, keyHint);
            } else if ("!".equals(separator)) {
                return keyHint.replace(":", "!");
            } else {
                if (":".equals(separator)) {
                    return keyHint.replace("!", ":");
                }
                return keyHint;
            }
        }
    }

    public static int[] readDeltaInts(ByteArrayInputStream stream, int count) throws IOException {
        int[] values = new int[count];
        int accumulator = 0;
        for (int i = 0; i < values.length; i++) {
            // Values are delta-coded: varints 3, 2 and 5 give 3, 5 and 10. A count of 0 returns an
            // empty array without reading, and a negative count throws NegativeArraySizeException.
            accumulator += ViewFinder.readVarint(stream);
            values[i] = accumulator;
        }
        return values;
    }

    public static int getBatteryLevel(Context context) {
        // -1 signals a null context. Otherwise this returns the capacity property as a percentage.
        if (context == null) return -1;
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static CameraInfo[] readProfileMeta(FileInputStream stream, byte[] headerBytes, byte[] magic, CameraInfo[] profiles) throws IOException {
        int dexCount;
        // headerC stores the dex count in one byte and is read through readDexMetadata. headerE
        // stores it as a varint and is read through readProfileEntries.
        if (Arrays.equals(headerBytes, FormatHeaders.headerC)) {
            if (Arrays.equals(FormatHeaders.headerD, magic)) {
                throw new IllegalStateException("Requires new Baseline Profile Metadata. Please rebuild the APK with Android Gradle Plugin 7.2 Canary 7 or higher");
            } else if (Arrays.equals(headerBytes, FormatHeaders.headerC)) {
                dexCount = (int) ViewFinder.readUnsigned(stream, 1);
                long compressedSize = ViewFinder.readUnsigned(stream, 4);
                long uncompressedSize = ViewFinder.readUnsigned(stream, 4);
                byte[] data = ViewFinder.readChunk(stream, (int) uncompressedSize, (int) compressedSize);
                // read() returns -1 at end of stream, so only a positive following byte is
                // rejected as trailing content.
                if (stream.read() > 0) {
                    throw new IllegalStateException("Content found after the end of file");
                } else {
                    try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data)) {
                        return readDexMetadata(inputStream, dexCount, profiles);
                    }
                }
            } else {
                throw new IllegalStateException("Unsupported meta version");
            }
        } else if (Arrays.equals(headerBytes, FormatHeaders.headerE)) {
            dexCount = ViewFinder.readVarint(stream);
            long compressedSize2 = ViewFinder.readUnsigned(stream, 4);
            long uncompressedSize2 = ViewFinder.readUnsigned(stream, 4);
            byte[] data = ViewFinder.readChunk(stream, (int) uncompressedSize2, (int) compressedSize2);
            if (stream.read() > 0) {
                throw new IllegalStateException("Content found after the end of file");
            } else {
                try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data)) {
                    return readProfileEntries(inputStream, magic, dexCount, profiles);
                }
            }
        } else {
            throw new IllegalStateException("Unsupported meta version");
        }
    }

    // Combines the three inputs as log2 terms; null when any input is missing
    public static Float computeScore(Float value1, Integer value2, Float value3) {
        // This returns -log2(v1) + 2*log2(v3) - log2(v2/3.125). For example, 0.125, 100 and 2 give
        // 3 - 5 + 2 = 0. Zero or negative inputs yield infinity or NaN, not null.
        if (value1 == null) {
            value1 = null;
        } else {
            value1 = (float) (-(Math.log(value1) / Math.log(2.0d)));
        }
        if (value3 == null) {
            value3 = null;
        } else {
            value3 = (float) ((Math.log(value3) * 2.0d) / Math.log(2.0d));
        }
        Float scaled2;
        if (value2 == null) {
            scaled2 = null;
        } else {
            scaled2 = (float) (Math.log(value2 / 3.125d) / Math.log(2.0d));
        }
        if (value1 == null || value3 == null || scaled2 == null) {
            return null;
        }
        return value1 + value3 - scaled2;
    }

    public static CameraInfo[] readDexMetadata(ByteArrayInputStream stream, int dexCount, CameraInfo[] profiles) throws IOException {
        int metaSize = stream.available();
        if (metaSize == 0) {
            return new CameraInfo[0];
        }
        if (dexCount != profiles.length) {
            throw new IllegalStateException("Mismatched number of dex files found in metadata");
        }
        String[] keys = new String[dexCount];
        int[] ids = new int[dexCount];
        int i = 0;
        while (i < dexCount) {
            int keyLen = ViewFinder.readVarint(stream);
            int index = ViewFinder.readVarint(stream);
            String key = new String(ViewFinder.readBytes(stream, keyLen), StandardCharsets.UTF_8);
            ids[i] = index;
            keys[i] = key;
            i++;
        }
        // Keys must appear in the same order as profiles. A name mismatch at any position aborts
        // the whole read.
        for (int j = 0; j < dexCount; j++) {
            CameraInfo profile = profiles[j];
            if (!profile.dexName.equals(keys[j])) {
                throw new IllegalStateException("Order of dexfiles in metadata did not match baseline");
            }
            profile.classCount = ids[j];
            profile.classOffsets = readDeltaInts(stream, profile.classCount);
        }
        return profiles;
    }

    public static int getCameraFacing(CameraManager cameraManager, int cameraId) {
        // This returns 2 for a front lens and 1 for anything else, including a null manager or any
        // lookup failure.
        if (cameraManager == null) return 1;
        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(String.valueOf(cameraId));
            return characteristics.get(CameraCharacteristics.LENS_FACING).intValue() == CameraCharacteristics.LENS_FACING_FRONT ? 2 : 1;
        } catch (Exception e) {
            return 1;
        }
    }

    public static CameraInfo[] readProfileEntries(ByteArrayInputStream stream, byte[] headerBytes, int profileCount, CameraInfo[] profiles) throws IOException {
        // An empty stream returns a new empty array, not the passed profiles.
        if (stream.available() == 0) {
            return new CameraInfo[0];
        }
        if (profileCount != profiles.length) {
            throw new IllegalStateException("Mismatched number of dex files found in metadata");
        }
        for (int i = 0; i < profileCount; i++) {
            // The first varint of each entry is read only to advance the stream.
            ViewFinder.readVarint(stream);
            int keyLen = ViewFinder.readVarint(stream);
            String key = new String(ViewFinder.readBytes(stream, keyLen), StandardCharsets.UTF_8);
            long checksum = ViewFinder.readUnsigned(stream, 4);
            int classCount = ViewFinder.readVarint(stream);
            CameraInfo matchingInfo = null;
            if (profiles.length > 0) {
                // Everything up to and including the first '!' (or ':' if there is no '!') is
                // dropped; "base.apk!classes2.dex" matches "classes2.dex". A separator at position
                // 0 leaves the key unchanged.
                int j = key.indexOf("!");
                if (j < 0) {
                    j = key.indexOf(":");
                }
                String displayKey = key;
                if (j > 0) {
                    displayKey = key.substring(j + 1);
                }
                for (int k = 0; k < profiles.length; k++) {
                    if (profiles[k].dexName.equals(displayKey)) {
                        matchingInfo = profiles[k];
                        break;
                    }
                }
            }
            if (matchingInfo == null) {
                throw new IllegalStateException("Missing profile key: " + key);
            }
            matchingInfo.checksum = checksum;
            // The class data is always read so the stream stays aligned, but it is stored only for
            // headerA. The checksum is stored for every header.
            int[] classIds = readDeltaInts(stream, classCount);
            if (Arrays.equals(headerBytes, FormatHeaders.headerA)) {
                matchingInfo.classCount = classCount;
                matchingInfo.classOffsets = classIds;
            }
        }
        return profiles;
    }

    public static String resolveCaptureMode(ImageSpec scenario, boolean cameraAvailable, int currentZoom, int maxZoom, boolean supportsHighRes) {
        String defaultMode;
        // "none" wins when the camera is available but high resolution is not, or when a Capture
        // or FullAuth scenario is at maximum zoom on the named devices.
        if (scenario != null && scenario.name != null && ((cameraAvailable && !supportsHighRes) || ((scenario.name.equals("Capture") || scenario.name.equals("FullAuth")) && currentZoom == maxZoom && (isWP7Device() || isChameleon7Device())))) {
            return "none";
        }
        if (scenario == null || scenario.name == null || !cameraAvailable) {
            if (r0_2.F().v.y != null) {
                defaultMode = r0_2.F().v.y;
            } else {
                defaultMode = "id1";
            }
        } else {
            defaultMode = "max";
        }
        // The "id1" default is refined: a flash scenario with the config flag set gives
        // "document", and a zero scale on both axes gives "max".
        if ("id1".equals(defaultMode)) {
            if (scenario != null) {
                if (scenario.hasFlash && r0_2.F().v.l) {
                    defaultMode = "document";
                } else if (scenario.scaleX == 0.0d && scenario.scaleY == 0.0d) {
                    defaultMode = "max";
                }
            } else {
                return "id1";
            }
        }
        // Any configured value outside the four known modes falls back to "id1".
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

    public static CameraInfo[] readProfileForKey(FileInputStream stream, byte[] headerBytes, String profileKey) throws IOException {
        if (!Arrays.equals(headerBytes, FormatHeaders.headerF)) {
            throw new IllegalStateException("Unsupported version");
        }
        // The entry count is a single unsigned byte, so at most 255 entries.
        int entryCount = (int) ViewFinder.readUnsigned(stream, 1);
        long compressedSize = ViewFinder.readUnsigned(stream, 4);
        long uncompressedSize = ViewFinder.readUnsigned(stream, 4);
        byte[] data = ViewFinder.readChunk(stream, (int) uncompressedSize, (int) compressedSize);
        if (stream.read() > 0) {
            throw new IllegalStateException("Content found after the end of file");
        }
        try (ByteArrayInputStream inputStream = new ByteArrayInputStream(data)) {
            return readProfileLines(inputStream, profileKey, entryCount);
        }
    }

    // Type 0 is a rounded rectangle, type 1 draws four corner brackets
    public static Shape createShape(int type, float radius, int indent, int width, int height) {
        // This holds eight values, one x/y radius pair for each of the four corners.
        float[] corners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        Shape shape = null;
        if (type != 0) {
            if (type == 1) {
                Path path = new Path();
                float right = width;
                float bottom = height;
                path.moveTo(0.0f, radius + indent);
                path.rLineTo(0.0f, -indent);
                path.quadTo(0.0f, 0.0f, radius, 0.0f);
                path.rLineTo(indent, 0.0f);
                path.moveTo(radius + indent, bottom);
                path.rLineTo(-indent, 0.0f);
                path.quadTo(0.0f, bottom, 0.0f, bottom - radius);
                path.rLineTo(0.0f, -indent);
                path.moveTo((right - indent) - radius, 0.0f);
                path.rLineTo(indent, 0.0f);
                path.quadTo(right, 0.0f, right, radius);
                path.rLineTo(0.0f, indent);
                path.moveTo((right - indent) - radius, bottom);
                path.rLineTo(indent, 0.0f);
                path.quadTo(right, bottom, right, bottom - radius);
                path.rLineTo(0.0f, -indent);
                // The path uses width x height as its standard size, and PathShape scales it to
                // the bounds it is drawn in.
                return new PathShape(path, right, bottom);
            }
            return shape;
        }
        return new RoundRectShape(corners, null, corners);
    }

    public static CameraInfo[] readProfileLines(ByteArrayInputStream stream, String profileKey, int entryCount) throws IOException {
        if (stream.available() == 0) {
            return new CameraInfo[0];
        }
        CameraInfo[] profiles = new CameraInfo[entryCount];
        for (int i = 0; i < entryCount; i++) {
            int keyLen = ViewFinder.readVarint(stream);
            int classCount = ViewFinder.readVarint(stream);
            long ignored = ViewFinder.readUnsigned(stream, 4);
            long metadataSize = ViewFinder.readUnsigned(stream, 4);
            long uncompressedSize = ViewFinder.readUnsigned(stream, 4);
            String key = new String(ViewFinder.readBytes(stream, keyLen), StandardCharsets.UTF_8);
            profiles[i] = new CameraInfo(profileKey, key, metadataSize, classCount, (int) ignored, (int) uncompressedSize, new int[classCount], new TreeMap<>());
        }
        // All headers come before the bodies in the stream, so every header has to be read in the
        // first pass before any body can be parsed.
        for (int i = 0; i < entryCount; i++) {
            CameraInfo profile = profiles[i];
            // Each body begins with metadataSize bytes of line data. lineEnd is the stream
            // position, counted as bytes still available, where that section must end.
            int lineEnd = stream.available() - profile.metadataSize;
            int classIdx = 0;
            while (stream.available() > lineEnd) {
                // Indices in a line are delta-coded. Each one is marked with 1, and flags 2 and 4
                // from the bitmap are ORed onto the same map later.
                classIdx += ViewFinder.readVarint(stream);
                profile.methodFlags.put(classIdx, 1);
                // Per-method inline cache data is read and discarded
                for (int methodCount = ViewFinder.readVarint(stream); methodCount > 0; methodCount--) {
                    ViewFinder.readVarint(stream);
                    int methodTypes = (int) ViewFinder.readUnsigned(stream, 1);
                    // Types 6 and 7 carry no nested entries. Any other value is the number of
                    // nested groups to skip.
                    if (methodTypes != 6 && methodTypes != 7) {
                        while (methodTypes > 0) {
                            ViewFinder.readUnsigned(stream, 1);
                            int inlineInvokes = (int) ViewFinder.readUnsigned(stream, 1);
                            while (inlineInvokes > 0) {
                                ViewFinder.readVarint(stream);
                                inlineInvokes--;
                            }
                            methodTypes--;
                        }
                    }
                }
            }
            // Parsing has to stop exactly at lineEnd. Reading past it would shift every later
            // field.
            if (stream.available() != lineEnd) {
                throw new IllegalStateException("Read too much data during profile line parse");
            }
            profile.classOffsets = readDeltaInts(stream, profile.classCount);
            int bitSize = profile.methodCount;
            // The bitmap holds two bits per method, rounded up to whole bytes; for example, a
            // methodCount of 5 needs 10 bits, which rounds to 16 bits, so 2 bytes are read.
            byte[] bitBytes = ViewFinder.readBytes(stream, (((2 * bitSize) + 8 - 1) & -8) / 8);
            BitSet bits = BitSet.valueOf(bitBytes);
            // The bit positions for flags 2 and 4 are taken from selectOffsetByFlag. An index gets
            // a map entry here only when at least one bit is set.
            for (int idx = 0; idx < bitSize; idx++) {
                int flags = 0;
                if (bits.get(selectOffsetByFlag(2, idx, bitSize))) {
                    flags = 0 | 2;
                }
                if (bits.get(selectOffsetByFlag(4, idx, bitSize))) {
                    flags |= 4;
                }
                if (flags != 0) {
                    Integer current = profile.methodFlags.get(idx);
                    int base = current != null ? current : 0;
                    profile.methodFlags.put(idx, base | flags);
                }
            }
        }
        return profiles;
    }
}
