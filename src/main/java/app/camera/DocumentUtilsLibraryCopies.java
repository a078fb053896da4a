package app.camera;
import android.os.Looper;
import android.util.Log;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.LegacySavedStateHandleController$tryToAddRecreator$1;
import androidx.lifecycle.SavedStateHandleController;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistry;
import kotlin.jvm.internal.Intrinsics;
import adapters.SerializerRegistry;
import app.activity.ActivityUtils;
import app.color.ColorConverter;
import app.concurrent.LockHolder;
import app.device.CameraInfo;
import app.format.FormatHeaders;
import app.io.ViewFinder;
import app.menu.EnumUtils;
import app.state.StateMarker;
import output.PayloadSink;
import payload.RequestPayload;
import profiles.FileSection;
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

// Library code copied into DocumentUtils that nothing in the app calls: the dex-profile read/write
// code, the Dynamite class loader, the saved-state helpers, an L* colour helper and a request writer.
// It stays out of the build (pom exclude list); see the README.
public abstract class DocumentUtilsLibraryCopies {
    /**
     * volatile makes a newly assigned loader visible to all threads without locking.
     */
    public static volatile ClassLoader classLoader;
    public static volatile Thread dynamiteThread;

    public static final LockHolder lockHolder = new LockHolder(1);
    public static final StateMarker noDecision = new StateMarker("NO_DECISION", 6, 0);
    public static synchronized ClassLoader getDynamiteClassLoader() {
        // A null loader is not kept as cached, so every call made while no loader is available
        // searches for the thread again.
        if(classLoader == null) {
            classLoader = loadContextClassLoader();
        }
        return classLoader;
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
        // 16 bits, so 2 bytes. Every offset returned by bitmapOffsetForFlag must be below the array
        // length in bits, or the indexing throws.
        byte[] bytes = new byte[(cameraInfo.methodCount * 2 + 8 - 1 & ~7) / 8];

        for(Map.Entry entry : (Set<Map.Entry>)cameraInfo.methodFlags.entrySet()) {
            int index = ((Integer)entry.getKey()).intValue();
            int flagMask = ((Integer)entry.getValue()).intValue();
            int bitCount = cameraInfo.methodCount;
            if((flagMask & 2) != 0) {
                int bitOffset = bitmapOffsetForFlag(2, index, bitCount);
                int byteIndex = bitOffset / 8;
                byte currentByte = bytes[byteIndex];
                // Bits are numbered from the low end of each byte, e.g. offset 10 sets bit 2 of
                // bytes[1].
                bytes[byteIndex] = (byte)((1 << bitOffset % 8) | currentByte);
            }

            if((flagMask & 4) != 0) {
                int bitOffset = bitmapOffsetForFlag(4, index, bitCount);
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

    // Helps to restore SavedStateController
    public static final void attachSavedStateController(ViewModel viewModel, final SavedStateRegistry registry, final Lifecycle lifecycle) {
        Intrinsics.checkNotNullParameter(registry, "registry");
        Intrinsics.checkNotNullParameter(lifecycle, "lifecycle");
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
                throw new IllegalStateException("Unexpected flag: " + flag);
            }
            return methodIndex + methodCount;
        }
        return methodIndex;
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
            // The bit positions for flags 2 and 4 are taken from bitmapOffsetForFlag. An index gets
            // a map entry here only when at least one bit is set.
            for (int idx = 0; idx < bitSize; idx++) {
                int flags = 0;
                if (bits.get(bitmapOffsetForFlag(2, idx, bitSize))) {
                    flags = 0 | 2;
                }
                if (bits.get(bitmapOffsetForFlag(4, idx, bitSize))) {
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
                    String key = normalizeDexKey(profile.baseName, profile.dexName, sectionedVersion);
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
                        writeDeltaIndices(entryStream, profile);
                        methodEntries = entryStream.toByteArray();
                    }
                    byte[] methodBitmap;
                    try (ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream()) {
                        writeBitFlags(bitmapStream, profile);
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
            byte[] data = serializeRecords(profiles, compressedVersion);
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
                String key = normalizeDexKey(profile.baseName, profile.dexName, paddedVersion);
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
            byte[] data = serializeRecords(profiles, compressedAltVersion);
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
                String key = normalizeDexKey(profile.baseName, profile.dexName, countedVersion);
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

    public static void addLifecycleObserver(final Lifecycle owner, final SavedStateRegistry callback) {
        // The owner must also be a LifecycleRegistry, or this cast throws ClassCastException.
        Lifecycle.State currentState = ((LifecycleRegistry) owner).getCurrentState();
        // When the state is INITIALIZED, or STARTED or later, the callback runs at once on this
        // thread and no observer is added.
        if (currentState == Lifecycle.State.INITIALIZED || currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
            callback.onDone();
            return;
        }

        owner.addObserver(new LegacySavedStateHandleController$tryToAddRecreator$1(owner, callback));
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
