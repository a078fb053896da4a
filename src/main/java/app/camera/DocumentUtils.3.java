package app.camera;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.camera2.params.MeteringRectangle;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import androidx.lifecycle.SavedStateHandleController;
import androidx.lifecycle.ViewModel;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import app.preview.FocusArea;
import app.support.Logger2;
import app.support3.AppResourceHelper;
import app.callback.ResultCallback;
import app.checks.NullChecks;
import app.color.ColorConverter;
import app.compat.ExecutorProvider;
import app.concurrent.LockHolder;
import app.format.FormatHeaders;
import app.log.Logger;
import app.profile.ProfileTier;
import app.records.CameraInfo;
import app.state.OnDoneCallback;
import app.text.StringHelper;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers for camera, location, Bluetooth, permission, byte and parsing work.
public abstract class DocumentUtils {

    public static volatile ClassLoader classLoader;
    public static volatile Thread thread;
    public static String stringValue;
    public static JSONArray jsonArray;
    public static Integer integerValue;
    public static final LockHolder sharedLock = new LockHolder(1);
    public static final ProfileTier config = new ProfileTier(6, 7, 3);

    /**
     * Style 0 gives the longest date and 3 the shortest. Time styles 0 and 1 give the same pattern
     * with a zone. (2, 3) gives "MMM d, yyyy h:mm a", always in Locale.US.
     */
    public static SimpleDateFormat createDateFormat(int style, int style2) {
        String str;
        StringBuilder sb = new StringBuilder();
        if (style != 0) {
            if (style == 1) {
                str = "MMMM d, yyyy";
            } else if (style == 2) {
                str = "MMM d, yyyy";
            } else if (style == 3) {
                str = "M/d/yy";
            } else {
                throw new IllegalArgumentException(StringHelper.concatInt("Unknown DateFormat style: ", style));
            }
        } else {
            str = "EEEE, MMMM d, yyyy";
        }
        sb.append(str);
        sb.append(" ");
        if (style2 != 0 && style2 != 1) {
            if (style2 == 2) {
                str = "h:mm:ss a";
            } else if (style2 == 3) {
                str = "h:mm a";
            } else {
                throw new IllegalArgumentException(StringHelper.concatInt("Unknown DateFormat style: ", style2));
            }
        } else {
            str = "h:mm:ss a z";
        }
        sb.append(str);
        return new SimpleDateFormat(sb.toString(), Locale.US);
    }

    public static Location lastLocation;

    public static void updateLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService("location");
        // The provider may be disabled, since enabledOnly is false. When no provider or no last
        // fix is found, lastLocation keeps its earlier value.
        String bestProvider = manager.getBestProvider(new Criteria(), false);
        if (bestProvider == null) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. Either fine or coarse access is enough.
        if (ExecutorProvider.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0
                || ExecutorProvider.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            Location location = manager.getLastKnownLocation(bestProvider);
            if (location == null) {
                return;
            }
            lastLocation = location;
        }
    }

    /**
     * D65 reference white in XYZ, with Y scaled to 100.
     */
    public static final float[] WHITE_POINT = new float[]{95.047F, 100.0F, 108.883F};

    public static int labToArgb(float lightness) {
        // Values below 1 return opaque black (0xFF000000), and values above 99 return opaque white
        // (0xFFFFFFFF).
        if (lightness < 1.0F) {
            return -16777216;
        }
        if (lightness > 99.0F) {
            return -1;
        }
        // CIE L* to XYZ with a and b taken as zero, so the result is always a gray. For L = 50: fy
        // = 66 / 116 = 0.569, y = 0.184, Y = 18.4.
        float fy = (lightness + 16.0F) / 116.0F;
        // 8 is where the cubic and linear parts of the L* curve meet.
        float y = lightness > 8.0F ? fy * fy * fy : lightness / 903.2963F;
        float cube = fy * fy * fy;
        boolean aboveEpsilon = cube > 0.008856452F;
        float x = aboveEpsilon ? cube : (fy * 116.0F - 16.0F) / 903.2963F;
        float z = aboveEpsilon ? cube : (fy * 116.0F - 16.0F) / 903.2963F;
        return ColorConverter.toArgb(x * WHITE_POINT[0], y * WHITE_POINT[1], z * WHITE_POINT[2]);
    }


    public static boolean isModel1120Connected(final BLEWrapper ble) {
        if (ble == null || !ble.isConnected()) return false;

        String model = ble.getModelNumber();

        if (model == null) return false;
        if (model.contains("1120")) return true;

        return false;
    }

    public static boolean isHardwareRevisionSupported(final BLEWrapper ble) {
        // Only models whose number contains "1110" are checked. A null model counts as supported,
        // and so does a revision that fails to parse, which is only logged.
        if (ble == null || !ble.isConnected()) return false;

        String model = ble.getModelNumber();

        if (model == null) return true;
        if (!model.contains("1110")) return true;

        try {
            final int hardwareRev = Integer.parseInt(ble.getHardwareRevision());
            // Integer.parseInt also throws NumberFormatException on a null revision, so that case
            // lands in the catch.
            return hardwareRev >= 10;
        } catch (final NumberFormatException e) {
            ((Logger) DocumentReaderImpl.getInstance().logger).logError("Cannot parse hardware revision: " + e.getMessage());
        }

        return true;
    }

    public static boolean isBluetoothEnabled(Activity activity) {
        if (activity == null) return false;

        final BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) return false;

        final BluetoothAdapter adapter = manager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }


    public static boolean isChameleon7Device() {
        return Build.MODEL.toLowerCase().equals("chameleon7"
                .toLowerCase());
    }


    public static boolean checkFileDigest(File file, String digestShaFile) {

        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException e) {
        }

        byte[] buf = new byte[1024];
        int buf_len = 0;

        if (digest != null) {
            try {
                final FileInputStream fis = new FileInputStream(file);
                try {
                    // A read error is logged and the digest then covers only the bytes read so
                    // far. That result will not match a full-file hash.
                    while (buf_len != -1) {
                        buf_len = fis.read(buf);
                        if (buf_len > 0) {
                            digest.update(buf, 0, buf_len);
                        }
                    }
                } catch (final Throwable th) {
                    try {
                        fis.close();
                    } catch (final Throwable th2) {
                        th.addSuppressed(th2);
                    }

                    throw th;
                }
                fis.close();
            } catch (final Exception e) {
                ((Logger) DocumentReaderImpl.getInstance().logger).logException(e);
            }
        }

        final byte[] md5sum = digest.digest();
        StringBuilder output = new StringBuilder();
        for (byte b : md5sum) {
            // Adding 0x100 forces three hex digits, and dropping the first keeps a leading zero.
            // 0x0A becomes "10a", then "0a". The result is lowercase, so the compare ignores case.
            output.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }

        return digestShaFile.equalsIgnoreCase(output.toString());
    }

    public static boolean checkInputsNotNull(final ResultCallback completion, Object... inputs) {

        // True means the caller should stop. With no completion it returns true without looking at
        // the inputs. The first null input delivers action 4 with error 400. Empty inputs return
        // false.
        if (completion == null) return true;
        for (final Object input : inputs) {
            if (input == null) {
                completion.deliver(4, null,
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
        // A missing location service counts as enabled.
        if (service == null) return true;

        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Each provider is asked separately. A provider that throws counts as disabled and does
        // not hide the other.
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
        // All three must hold: target SDK 36 or higher, device SDK 36 or higher, and a smallest
        // width of at least 600dp.
        final boolean isIgnored = appTargetSdkVersion >= 36 && deviceSdkVersion >= 36 && smallestScreenWidthDp >= 600;
        try {
            Logger2.info(new JSONObject().put("isOrientationLockIgnored", new JSONObject()
                    .put("appTargetSdkVersion", appTargetSdkVersion)
                    .put("deviceSdkVersion", deviceSdkVersion)
                    .put("smallestScreenWidthDp", smallestScreenWidthDp)
                    .put("isIgnored", isIgnored)
            ).toString());
        } catch (final JSONException e) {
            Logger2.exception(e);
        }

        return isIgnored;
    }

    public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
        if (activity == null) return false;

        final Object lock = ExecutorProvider.lock;
        // Reads as (!rationale && denied) || !hasPermission. Below API 23 the rationale part
        // counts as false, so a denied permission alone is enough.
        return !((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? false :
                activity.shouldShowRequestPermissionRationale(permission)) &&
                ExecutorProvider.checkPermission(activity, permission) == PackageManager.PERMISSION_DENIED ||
                !AppResourceHelper.hasPermission(activity, permission);
    }

    /**
     * @return true if manual capture is on, the mode is not "Capture" and the capture mode is not 2,
     * otherwise false
     */
    public static boolean isManualCaptureEnabled() {
        return (DocumentReaderImpl.getInstance().settings.manualCapture &&
                !DocumentReaderImpl.getInstance().sessionParams.getMode().equals("Capture") &&
                DocumentReaderImpl.getInstance().settings.captureMode != 2);
    }

    public static boolean usesChameleonMode() {
        return DocumentReaderImpl.getInstance().settings.chameleonMode || isChameleon7Device();
    }

    public static boolean isBleManagerAvailable() {
        // Check if the RegulaBleManager class is available
        boolean isOEMPackage = false;
        try {
            Class.forName("com.ralnevio.btdevice.RegulaBleManager");
            isOEMPackage = true;
        } catch (ClassNotFoundException e) {
        }

        // True only when the class can be loaded, chameleon mode is on through settings, and the
        // device is not a Chameleon7 model.
        return isOEMPackage && usesChameleonMode() && !isChameleon7Device();
    }

    public static boolean isWP7Device() {
        return Build.MODEL.toLowerCase().equals("WP7".toLowerCase());
    }

    // Helps to restore SavedStateController
    public static final void attachSavedStateController(ViewModel viewModel, final OnDoneCallback registry, final FormatHeaders lifecycle) {
        NullChecks.checkNotNullParameter(registry, "registry");
        NullChecks.checkNotNullParameter(lifecycle, "lifecycle");
        HashMap tags = viewModel.a;
        Object tag;
        if (tags == null) {
            tag = null;
        } else {
            // The tag map is read under its own lock.
            synchronized (tags) {
                tag = viewModel.a.get("androidx.lifecycle.savedstate.vm.tag");
            }
        }

        SavedStateHandleController controller = (SavedStateHandleController) tag;
        // Attaches only when a controller is stored under the saved-state tag and its i flag is
        // false.
        if (controller != null && !controller.i) {
            controller.c(lifecycle, registry);
            addLifecycleObserver(lifecycle, registry);
        }
    }

    public static float toLinearPercent(int component) {
        // sRGB decoding to linear light, scaled to 0..100. 0 gives 0, 255 gives 100, and 128 gives
        // about 21.6.
        float normalized = (float) component / 255.0F;
        double linear;
        if (normalized <= 0.04045F) {
            linear = normalized / 12.92F;
        } else {
            linear = (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4000000953674316);
        }

        return (float) linear * 100.0F;
    }

    /**
     * Uppercase, two characters per byte: {0x0A, 0xFF} gives "0AFF". A null array returns null.
     */
    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return null;
        }

        final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

        char[] hexChars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            int v = data[i] & 0xFF;
            hexChars[i * 2] = HEX_CHARS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_CHARS[v & 0x0F];
        }

        return new String(hexChars);
    }

    /**
     * Big-endian: 258 becomes {0, 0, 0, 0, 0, 0, 1, 2}.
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

    public static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String bytesToHexDigits(final byte[] bytes) {
        final int length = bytes.length;
        //Hex is 2 digits for each byte, so the result is twice length
        StringBuilder hexDigits = new StringBuilder(length + length);
        for (int i = 0; i < length; ++i) {
            // High 4 bits in one character
            hexDigits.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            // Low 4 bits in one character
            hexDigits.append(HEX_DIGITS[bytes[i] & 0xf]);
        }
        return hexDigits.toString();
    }

    /**
     * Flag 2 indexes the first half of the bitmap and flag 4 the second. With methodCount 100,
     * index 5 and flag 4, the result is 105. Flag 1 and any other value throw.
     */
    public static int bitmapOffsetForFlag(int flag, int methodIndex, int methodCount) {
        if (flag == 1) {
            throw new IllegalStateException("HOT methods are not stored in the bitmap");
        }
        if (flag != 2) {
            if (flag != 4) {
                throw new IllegalStateException(StringHelper.concatInt("Unexpected flag: ", flag));
            }
            return methodIndex + methodCount;
        }
        return methodIndex;
    }

    public static MeteringRectangle computeMeteringRectangle(Rect sensorRect, FocusArea area) {
        Rect region = area.region;
        // Maps the area from -1000..1000 to 0..1 of the sensor rectangle. On a sensor 4000 wide
        // starting at 0, left 0 gives 0.5 * 3999 = 1999.
        double left = (region.left + 1000) / 2000.0;
        double top = (region.top + 1000) / 2000.0;
        double right = (region.right + 1000) / 2000.0;
        double bottom = (region.bottom + 1000) / 2000.0;
        int meterLeft = (int) (left * (sensorRect.width() - 1) + sensorRect.left);
        int meterRight = (int) (right * (sensorRect.width() - 1) + sensorRect.left);
        int meterTop = (int) (top * (sensorRect.height() - 1) + sensorRect.top);
        int meterBottom = (int) (bottom * (sensorRect.height() - 1) + sensorRect.top);
        // Clamps to the sensor bounds, so an area outside -1000..1000 cannot leave the active
        // array.
        meterLeft = Math.min(Math.max(meterLeft, sensorRect.left), sensorRect.right);
        meterRight = Math.min(Math.max(meterRight, sensorRect.left), sensorRect.right);
        meterTop = Math.min(Math.max(meterTop, sensorRect.top), sensorRect.bottom);
        meterBottom = Math.min(Math.max(meterBottom, sensorRect.top), sensorRect.bottom);
        // Every area gets the same weight of 1000.
        return new MeteringRectangle(new Rect(meterLeft, meterTop, meterRight, meterBottom), 1000);
    }

    public static Bitmap nv21ToBitmap(byte[] data, int width, int height) {
        // 17 is ImageFormat.NV21. The frame goes through a quality-100 JPEG before decoding, so
        // the Bitmap is a JPEG round trip.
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
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            Bitmap source;
            // Other configs are copied to ARGB_8888 first, so the bytes are in that layout.
            if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            } else {
                source = bitmap;
            }

            source.copyPixelsToBuffer(buffer);
            return buffer.array();
        }
    }

    public static HashMap parseCoreResults(final String rawResults) {
        ((Logger) DocumentReaderImpl.getInstance().logger).logInfo("Start parse core results");
        JSONObject json = null;
        final HashMap result = new HashMap();
        // An empty or null input never reaches the JSON parser. It is reported as action 4 with a
        // "No result" error.
        if (rawResults == null || rawResults.isEmpty()) {
            result.put("error", new DocumentReaderException("No result"));
            result.put("action", 4);
            ((Logger) DocumentReaderImpl.getInstance().logger).logInfo("Result is null or empty");
            return result;
        }

        try {
            json = new JSONObject(rawResults);
        } catch (final JSONException ex) {
            ((Logger) DocumentReaderImpl.getInstance().logger).logException(ex);
            result.put("action", 4);
            result.put("error", new DocumentReaderException(ex));
            ((Logger) DocumentReaderImpl.getInstance().logger).logError("Error during convert raw results to json: " +
                    ex.getMessage());
            return result;
        }

        // optInt gives 0 when the key is missing or not a number, so such a JSON is reported as
        // action 0, the same as success. Every other code gives action 4. Only codes 2 and 4 also
        // carry an error.
        switch (json.optInt("processCommandRes")) {
            case 2:
                result.put("error", new DocumentReaderException("Wrong input Data"));
                result.put("action", 4);
                ((Logger) DocumentReaderImpl.getInstance().logger).logError("Wrong input Data");
                return result;
            case 4:
                result.put("error", new DocumentReaderException("Currently Unavailable"));
                result.put("action", 4);
                ((Logger) DocumentReaderImpl.getInstance().logger).logError("Currently Unavailable");
                return result;
            case 0:
                result.put("action", 0);
                return result;
            default:
                result.put("action", 4);
                return result;
        }
    }

    public static byte[] serializeRecords(final CameraInfo[] records, final byte[] bytes) throws IOException {
        // Calculate serialized size to avoid buffer resizing:
        int totalBitFlagsSize = 0;
        int totalNameValuePayloadSize = 0;
        for (final CameraInfo record : records) {

            // The name is normalized again when writing, and both calls must give the same string,
            // or the size check below fails.
            final String name = normalizeDexKey(record.name, record.key, bytes);
            final int nameBytesLength = name.getBytes(StandardCharsets.UTF_8).length;

            final int nameSize = 16;
            final int valueSize = nameBytesLength;
            final int indexRangeSize = record.flagCount * 2;
            final int extraSize = record.extraSize;
            final int delta3SizeBits = record.bitLength * 2 + 8;
            // Rounds down, so this is (bits - 1) / 8 in whole bytes. For bitLength 4: 4 * 2 + 8 =
            // 16 bits, 15 & ~7 = 8, 8 / 8 = 1 byte.
            final int delta3Size = (int) ((delta3SizeBits - 1 & ~7) / 8);
            // Per record: a fixed 16 bytes, the UTF-8 name, two bytes per flag and extraSize. A
            // 10-byte name, flagCount 3, extraSize 4 and bitLength 4 give 16 + 10 + 6 + 4 + 1 = 37
            // bytes.
            totalNameValuePayloadSize += (nameSize + valueSize) + indexRangeSize + extraSize;
            totalBitFlagsSize += delta3Size;
        }

        final int computedSize = totalNameValuePayloadSize + totalBitFlagsSize;
        final ByteArrayOutputStream output = new ByteArrayOutputStream(computedSize);

        // Both layouts write the same parts, so the total size is the same. Only their order
        // differs: whole records one by one for this header, otherwise all name records first.
        if (Arrays.equals(bytes, FormatHeaders.HEADER)) {
            // Each record is written whole before the next one
            for (final CameraInfo record : records) {
                writeNameRecord(output, record, normalizeDexKey(record.name, record.key, bytes));
                writeDeltaIndices(output, record);
                writeDeltaIndices2(output, record);
                writeBitFlags(output, record);
            }
        } else {
            // Write all name records first
            for (final CameraInfo record : records) {
                writeNameRecord(output, record, normalizeDexKey(record.name, record.key, bytes));
            }
            // Then the rest of every record
            for (final CameraInfo record : records) {
                writeDeltaIndices(output, record);
                writeDeltaIndices2(output, record);
                writeBitFlags(output, record);
            }
        }
        // Any gap between the sizes above and what the writers produced is an error, not a short
        // or long result. An empty records array passes and returns an empty array.
        if (output.size() != computedSize) {
            throw new IllegalStateException("The bytes saved do not match expectation. actual=" + output
                    .size() + " expected=" + computedSize);
        }
        return output.toByteArray();
    }

}
