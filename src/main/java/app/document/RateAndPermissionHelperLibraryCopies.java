package app.document;


import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.u0_2;

import com.google.android.gms.internal.measurement.i7_2;
import com.google.android.gms.internal.measurement.j7_2;
import com.google.android.gms.internal.measurement.l7_2;
import com.google.android.play.core.review.ReviewException;
import com.ralnevio.documentreader.R;

import app.feedback.Request2;
import app.liveness.LivenessManager;
import app.remoteconfig.FetchCallback;
import app.ui.DismissDialogListener;
import app.ui.SwitchActionHandler;
import app.util.SdkUtils;
import app.util2.AnimationEndListener;
import app.util2.AppEncoder;
import app.util2.AppHelper;
import app.util2.AppSession;
import app.util2.CodecEvent;
import app.util2.CodecEventEncoder;
import app.util2.ColorStateListResolver;
import app.util2.DataField;
import app.util2.DelayedAnimationData;
import app.util2.DelayedAnimationStarter;
import app.util2.DetailClickListener;
import app.util2.DetailEntry;
import app.util2.DetailEntryData;
import app.util2.DiagnoseEntry;
import app.util2.DiagnoseEntryData;
import app.util2.DiagnoseHolder;
import app.util2.DiagnoseRecord;
import app.util2.DiagnoseRecordData;
import app.util2.DocumentReaderHolder;
import app.util2.ElementItem;
import app.util2.EncoderRegistry;
import app.util2.EncoderSet;
import app.util2.FieldFormatter;
import app.util2.FieldGroup;
import app.util2.FieldKind;
import app.util2.FieldState;
import app.util2.FieldStatus;
import app.util2.GraphicsDiagnoseHolder;
import app.util2.GraphicsItemHolder;
import app.util2.GroupTitle;
import app.util2.GroupTitleHolder;
import app.util2.ImageEntry;
import app.util2.ImageEntryData;
import app.util2.ImageHolder;
import app.util2.ImagePatternHolder;
import app.util2.ImagePreviewClickListener;
import app.util2.OcrHolder;
import app.util2.PreviewEntry;
import app.util2.PreviewEntryData;
import app.util2.ProcessingManager;
import app.util2.ReaderController;
import app.util2.ReaderState;
import app.util2.ReportEntry;
import app.util2.ReportEntryData;
import app.util2.ReportEntryEncoder;
import app.util2.ResultItem;
import app.util2.ResultItem2;
import app.util2.RetryRunnable;
import app.util2.ScanActivity;
import app.util2.ScanRecord;
import app.util2.ScanRecordEncoder;
import app.util2.SessionInfo;
import app.util2.SessionInfoData;
import app.util2.SimpleHolder;
import app.util2.UvFiberClickListener;
import app.util2.UvFiberEntry;
import app.util2.UvFiberEntryData;

import bidi.DirectionAlgorithm;
import bidi.DirectionHeuristic;
import bidi.ItemClickListener;

import bitmap.BitmapRecycler;

import bytestring.BufferSegment;
import bytestring.ByteStringValue;

import channel.StreamHandler;

import checks.NullChecks;

import collections.ArrayUtils;

import common.CommonUtils;

import config.CacheConfig;

import encoding.EncoderTable;

import extras.ModelExtras;

import format.DigestUpdater;
import format.PayloadEncoding;

import functions.Supplier;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import loader.Cache;
import loader.CancelClickListener;
import loader.Interceptor;
import loader.Response;

import logging.TaggedLogger;

import net.jalvovia.HttpRequest;

import reports.JsonTransform;

import review.ReviewClient;

import service.ServiceClient;
import service.ServiceTask;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Task;

import textutil.ByteStringRaw;
import textutil.DrawableTintHelper;

import tracking.ResultCallback;
import tracking.SettingsListener;

import transcode.Observer;

import transport.ContextInfo;


/**
 * Members of RateAndPermissionHelper that the shrinker copied from libraries (Okio, Glide,
 * lifecycle, Play Core review, core, Firebase) and that nothing in the app calls; moved here
 * unchanged and left out of the build.
 */
public final class RateAndPermissionHelperLibraryCopies {

    public static BufferSegment segmentPool;
    public static long segmentPoolSize;

    /**
     * Accepts both the standard and the URL-safe alphabet and ignores whitespace anywhere. Padding
     * is not required. Any other character, or a single dangling character, returns null.
     */
    public static ByteStringValue decodeBase64(String string) {
        NullChecks.checkParameterIsNotNull(string, "$this$decodeBase64");
        byte[] alphabet = bytestring.AccessControl.ALPHABET;
        int length = string.length();
        // Trailing padding and whitespace are not part of the data.
        while (length > 0) {
            char last = string.charAt(length - 1);
            if (!(last == '=' || last == '\n' || last == '\r' || last == ' ' || last == '\t')) {
                break;
            }
            length--;
        }
        // This is an upper bound taken before interior whitespace is dropped: 4 characters give 3
        // bytes, and 7 give 5 (7 * 6 / 8 = 5.25). It is computed in long so very long input cannot
        // overflow int.
        int outLength = (int) (length * 6L / 8L);
        byte[] bytes = new byte[outLength];
        int inCount = 0;
        int word = 0;
        int outPos = 0;
        for (int pos = 0; pos < length; pos++) {
            int bits = string.charAt(pos);
            // Maps each character to 6 bits: 'A'-'Z' to 0-25, 'a'-'z' to 26-51 (97 - 'G' = 26),
            // and '0'-'9' to 52-61 (48 + 4). The last two values, 62 and 63, come from the char
            // codes of '>' and '?'.
            if (65 <= bits && 90 >= bits) {
                bits = bits - 'A';
            } else if (97 <= bits && 122 >= bits) {
                bits = bits - 'G';
            } else if (48 <= bits && 57 >= bits) {
                bits += 4;
            } else if (bits == '+' || bits == '-') {
                bits = '>';
            } else if (bits == '/' || bits == '_') {
                bits = '?';
            } else if (bits == '\n' || bits == '\r' || bits == ' ' || bits == '\t') {
                continue;
            } else {
                return null;
            }
            // Each character adds 6 bits, and every fourth completes 24 bits, written as three
            // bytes from the high end. Older bits shifted above bit 23 are cut off by the byte
            // casts.
            word = word << 6 | bits;
            inCount++;
            if (inCount % 4 == 0) {
                bytes[outPos++] = (byte) (word >> 16);
                bytes[outPos++] = (byte) (word >> 8);
                bytes[outPos++] = (byte) word;
            }
        }
        int remainder = inCount % 4;
        if (remainder == 1) {
            // A single leftover character cannot encode a whole byte.
            return null;
        } else if (remainder == 2) {
            // Two characters hold 12 bits. Shifting left by 12 puts them at the top of 24 bits,
            // which yields one byte; the low 4 bits are dropped.
            bytes[outPos++] = (byte) ((word << 12) >> 16);
        } else if (remainder == 3) {
            // Three characters hold 18 bits, which yield two bytes; the low 2 bits are dropped.
            int shifted = word << 6;
            bytes[outPos++] = (byte) (shifted >> 16);
            bytes[outPos++] = (byte) (shifted >> 8);
        }
        // Interior whitespace makes the output shorter than the estimate, so the array is trimmed
        // to the bytes actually written.
        if (outPos != outLength) {
            byte[] copyOf = Arrays.copyOf(bytes, outPos);
            NullChecks.checkExpressionValueIsNotNull(copyOf, "java.util.Arrays.copyOf(this, newSize)");
            bytes = copyOf;
        }
        return new ByteStringValue(bytes);
    }

    /**
     * An odd length throws IllegalArgumentException. The first character of each pair supplies the
     * high four bits, so characters 2 and 3 become result[1].
     */
    public static ByteStringValue decodeHex(String string) {
        if (!(string.length() % 2 == 0)) {
            String concat = "Unexpected hex string: ".concat(string);
            throw new IllegalArgumentException(concat.toString());
        }
        int length = string.length() / 2;
        byte[] result = new byte[length];
        for (int index = 0; index < length; index++) {
            int charIndex = index * 2;
            int high = DrawableTintHelper.hexDigit(string.charAt(charIndex)) << 4;
            result[index] = (byte) (DrawableTintHelper.hexDigit(string.charAt(charIndex + 1)) + high);
        }
        return new ByteStringValue(result);
    }

    /**
     * The bytes are UTF-8, and the source string is stored in utf8 alongside them.
     */
    public static ByteStringValue encodeUtf8(String str) {
        NullChecks.checkParameterIsNotNull(str, "$this$encodeUtf8");
        ByteStringValue empty = ByteStringValue.EMPTY;
        byte[] bytes = str.getBytes(app.regex.AccessControl.UTF_8);
        NullChecks.checkExpressionValueIsNotNull(bytes, "(this as java.lang.String).getBytes(charset)");
        ByteStringValue byteString = new ByteStringValue(bytes);
        byteString.utf8 = str;
        return byteString;
    }

    public static ByteStringValue wrapBytes(byte[] bytes) {
        ByteStringValue empty = ByteStringValue.EMPTY;
        int length = bytes.length;
        CommonUtils.checkOffsetAndCount(bytes.length, 0, length);
        byte[] copyOfRange = ArrayUtils.copyOfRange(bytes, 0, length + 0);
        return new ByteStringValue(copyOfRange);
    }

    /**
     * The segment must already be unlinked (next and prev null), otherwise
     * IllegalArgumentException. Shared segments are never pooled. Each pooled segment counts as
     * 8192 bytes, so at most 8 are kept, and any beyond that are simply not stored.
     */
    public void recycleSegment(BufferSegment segment) {
        boolean unlinked = true;
        if (!(segment.next == null && segment.prev == null)) {
            unlinked = false;
        }
        if (unlinked) {
            if (segment.shared) {
                return;
            }
            synchronized (this) {
                long size = segmentPoolSize + ((long) 8192);
                // The pool keeps at most 64 KiB of segments.
                if (size <= 65536) {
                    segmentPoolSize = size;
                    segment.next = segmentPool;
                    // Reset so a reused segment starts empty.
                    segment.pos = 0;
                    segment.limit = 0;
                    segmentPool = segment;
                }
            }
            return;
        }
        throw new IllegalArgumentException("Failed requirement.".toString());
    }

    /**
     * Takes the most recently recycled segment and detaches it from the pool. With an empty pool,
     * a new segment is created outside the lock.
     */
    public BufferSegment obtainSegment() {
        synchronized (this) {
            BufferSegment segment = segmentPool;
            if (segment != null) {
                segmentPool = segment.next;
                segment.next = null;
                segmentPoolSize -= 8192;
                return segment;
            }
        }
        return new BufferSegment();
    }


    public static RateAndPermissionHelper secondaryInstance;
    public static final RateAndPermissionHelper PASS_THROUGH_TRANSCODER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper VIEW_MODEL_FACTORY = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper FLAG_READER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper CONTEXT_LOADER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper BITMAP_RECYCLER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper KEY_UPDATER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper DIRECTION_ALGORITHM = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper FILE_PARSER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper LOADER_FACTORY = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper SETTINGS_LISTENER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper RESULT_CALLBACK = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper STREAM_HANDLER = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper VALUE_LOOKUP = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper SEGMENT_POOL = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper ENCODER_SETUP = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper CLOCK = new RateAndPermissionHelper();
    public static final CacheConfig jsonCodecLimits = new CacheConfig(6, null);
    public static final RateAndPermissionHelper MEMORY_ACCESS = new RateAndPermissionHelper();
    public static final RateAndPermissionHelper RUNTIME_ACCESS = new RateAndPermissionHelper();

    public RateAndPermissionHelper(ByteStringRaw raw) {}

    @Override
    public Object getValue() {
        List entries = tracking.SimpleHolder.ENTRIES;
        ((l7_2) (i7_2) j7_2.h.a()).getClass();
        return ((Long) l7_2.l.c()).longValue();
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        PayloadEncoding encoding = logging.BoundingBoxClickListener.DEFAULT_ENCODING;
        ArrayList arrayList = new ArrayList();
        // Reads every remaining row from the cursor's current position; column 0 is not read.
        // Column 3 is Base64 with default flags, and null stays null.
        while (cursor.moveToNext()) {
            base.BleServiceConnection builder = ContextInfo.builder();
            builder.setBackendName(cursor.getString(1));
            builder.priority = priorities.AccessControl.fromValue(cursor.getInt(2));
            String string = cursor.getString(3);
            builder.extras = string == null ? null : Base64.decode(string, 0);
            arrayList.add(builder.build());
        }
        return arrayList;
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    @Override
    public ViewModel d(Class cls) {
        try {
            try {
                // The class needs an accessible no-argument constructor. Reflection failures are
                // wrapped in RuntimeException. Other throwables, such as an
                // InvocationTargetException from the constructor, pass through the outer catch
                // unchanged and undeclared.
                Object newInstance = cls.getDeclaredConstructor().newInstance();
                NullChecks.checkNotNullExpressionValue(newInstance, "{\n                modelC\u2026wInstance()\n            }");
                return (ViewModel) newInstance;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Cannot create an instance of " + cls, e);
            } catch (InstantiationException e2) {
                throw new RuntimeException("Cannot create an instance of " + cls, e2);
            } catch (IllegalAccessException e3) {
                throw new RuntimeException("Cannot create an instance of " + cls, e3);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public String e(String str, String str2) {
        return null;
    }

    @Override
    public void trimMemory(int level) {
    }

    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    }

    @Override
    public int checkRtl(CharSequence charSequence, int count) {
        int end = count + 0;
        // 0: right-to-left, 1: left-to-right, 2: not decided yet
        int result = 2;
        for (int index = 0; index < end && result == 2; index++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(index));
            DirectionHeuristic heuristic = ItemClickListener.DEFAULT_HEURISTIC;
            // LEFT_TO_RIGHT (0) and the embedding and override codes 14 and 15 give 1.
            // RIGHT_TO_LEFT, RIGHT_TO_LEFT_ARABIC and codes 16 and 17 give 0. Anything else leaves
            // the result undecided.
            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                    continue;
                }
                switch (directionality) {
                    case 14:
                    case 15:
                        break;
                    case 16:
                    case 17:
                        result = 0;
                        continue;
                    default:
                        result = 2;
                        continue;
                }
            }
            result = 1;
        }
        return result;
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        core.ReportEncoder encoder = JsonTransform.ENCODER;
        core.Builder builder = new core.Builder(26);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (!name.equals("filename")) {
                if (!name.equals("contents")) {
                    reader.skipValue();
                    continue;
                }
                byte[] contents = Base64.decode(reader.nextString(), 2);
                if (contents == null) {
                    throw new NullPointerException("Null contents");
                }
                builder.first = contents;
                continue;
            }
            String filename = reader.nextString();
            if (filename == null) {
                throw new NullPointerException("Null filename");
            }
            builder.second = filename;
        }
        reader.endObject();
        String missing;
        if ((String) builder.second == null) {
            missing = " filename";
        } else {
            missing = "";
        }
        if ((byte[]) builder.first == null) {
            missing = missing.concat(" contents");
        }
        if (!missing.isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(missing));
        }
        return new CodecEvent((String) builder.second, (byte[]) builder.first);
    }

    @Override
    public void clearMemory() {
    }

    @Override
    public Request2 transcode(Request2 request2, transcode.BoundingBoxClickListener options) {
        return request2;
    }

    @Override
    public Response build(CancelClickListener factory) {
        return Cache.INSTANCE;
    }

    @Override
    public ViewModel o(Class cls, ModelExtras extras) {
        return d(cls);
    }

    /**
     * Each encoder instance is registered for exactly two classes.
     */
    public void registerEncoders(EncoderTable encoderConfig) {
        EncoderRegistry jsonDataEncoder = EncoderRegistry.INSTANCE;
        encoderConfig.register(ResultItem.class, jsonDataEncoder);
        encoderConfig.register(ResultItem2.class, jsonDataEncoder);
        EncoderSet jsonValueEncoder = EncoderSet.INSTANCE;
        encoderConfig.register(DelayedAnimationStarter.class, jsonValueEncoder);
        encoderConfig.register(DelayedAnimationData.class, jsonValueEncoder);
        ReportEntryEncoder listEncoder = ReportEntryEncoder.INSTANCE;
        encoderConfig.register(ReportEntry.class, listEncoder);
        encoderConfig.register(ReportEntryData.class, listEncoder);
        AppEncoder klistEncoder = AppEncoder.INSTANCE;
        encoderConfig.register(AppHelper.class, klistEncoder);
        encoderConfig.register(ColorStateListResolver.class, klistEncoder);
        ElementItem entryEncoder = ElementItem.INSTANCE;
        encoderConfig.register(AnimationEndListener.class, entryEncoder);
        encoderConfig.register(DataField.class, entryEncoder);
        AppSession windowMetricsEncoder = AppSession.INSTANCE;
        encoderConfig.register(SessionInfo.class, windowMetricsEncoder);
        encoderConfig.register(SessionInfoData.class, windowMetricsEncoder);
        ScanRecordEncoder objectEncoder = ScanRecordEncoder.INSTANCE;
        encoderConfig.register(ScanRecord.class, objectEncoder);
        encoderConfig.register(ScanActivity.class, objectEncoder);
        ImageHolder protobufEncoder = ImageHolder.INSTANCE;
        encoderConfig.register(ImageEntry.class, protobufEncoder);
        encoderConfig.register(ImageEntryData.class, protobufEncoder);
        app.util2.BoundingBoxClickListener proto3Encoder = app.util2.BoundingBoxClickListener.INSTANCE;
        encoderConfig.register(ReaderState.class, proto3Encoder);
        encoderConfig.register(ReaderController.class, proto3Encoder);
        ImagePreviewClickListener rtvcEncoder = ImagePreviewClickListener.INSTANCE;
        encoderConfig.register(PreviewEntry.class, rtvcEncoder);
        encoderConfig.register(PreviewEntryData.class, rtvcEncoder);
        GraphicsDiagnoseHolder settingsEncoder = GraphicsDiagnoseHolder.INSTANCE;
        encoderConfig.register(DiagnoseEntry.class, settingsEncoder);
        encoderConfig.register(DiagnoseEntryData.class, settingsEncoder);
        ImagePatternHolder tagEncoder = ImagePatternHolder.INSTANCE;
        encoderConfig.register(RetryRunnable.class, tagEncoder);
        encoderConfig.register(ProcessingManager.class, tagEncoder);
        UvFiberClickListener ssvcEncoder = UvFiberClickListener.INSTANCE;
        encoderConfig.register(UvFiberEntry.class, ssvcEncoder);
        encoderConfig.register(UvFiberEntryData.class, ssvcEncoder);
        GroupTitleHolder tcEncoder = GroupTitleHolder.INSTANCE;
        encoderConfig.register(GroupTitle.class, tcEncoder);
        encoderConfig.register(FieldFormatter.class, tcEncoder);
        DetailClickListener svcEncoder = DetailClickListener.INSTANCE;
        encoderConfig.register(DetailEntry.class, svcEncoder);
        encoderConfig.register(DetailEntryData.class, svcEncoder);
        app.util2.AccessControl cptEncoder = app.util2.AccessControl.INSTANCE;
        encoderConfig.register(DocumentReaderHolder.class, cptEncoder);
        encoderConfig.register(GraphicsItemHolder.class, cptEncoder);
        SimpleHolder tssvtEncoder = SimpleHolder.INSTANCE;
        encoderConfig.register(FieldState.class, tssvtEncoder);
        encoderConfig.register(FieldStatus.class, tssvtEncoder);
        DiagnoseHolder tdEncoder = DiagnoseHolder.INSTANCE;
        encoderConfig.register(DiagnoseRecord.class, tdEncoder);
        encoderConfig.register(DiagnoseRecordData.class, tdEncoder);
        app.util2.BleServiceConnection tecEncoder = app.util2.BleServiceConnection.INSTANCE;
        encoderConfig.register(FieldKind.class, tecEncoder);
        encoderConfig.register(OcrHolder.class, tecEncoder);
        CodecEventEncoder afeEncoder = CodecEventEncoder.INSTANCE;
        encoderConfig.register(FieldGroup.class, afeEncoder);
        encoderConfig.register(CodecEvent.class, afeEncoder);
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // Play Core review's ReviewManager.requestReviewFlow, as it was inlined into maybeShowRateApp.
    static Task requestReviewFlow(Context applicationContext) {
                core.Builder builder = new core.Builder(new ReviewClient(applicationContext));
                ReviewClient reviewClient = (ReviewClient) builder.first;
                TaggedLogger logger = ReviewClient.LOGGER;
                logger.info("requestInAppReview (%s)", reviewClient.packageName);
                Task reviewResult;
                // Without a review service the result is an already failed task, so the listener
                // attached below still runs.
                if (reviewClient.service == null) {
                    logger.error("Play Store app is either not installed or not the official version");
                    reviewResult = CommonUtils.failedTask(new ReviewException());
                } else {
                    TaskCompletionSource reviewTask = new TaskCompletionSource();
                    ServiceClient serviceClient = reviewClient.service;
                    ServiceTask requestTask = new ServiceTask(reviewClient, reviewTask, reviewTask, 2);
                    // The task is tracked as pending and gets its completion listener under the
                    // lock, before the request is posted.
                    synchronized (serviceClient.lock) {
                        serviceClient.pendingTasks.add(reviewTask);
                        reviewTask.task.addCompleteListener(new core.Builder(15, serviceClient, reviewTask));
                    }
                    synchronized (serviceClient.lock) {
                        // connectionCount is raised on every request; a previous value above zero
                        // only logs.
                        if (serviceClient.connectionCount.getAndIncrement() > 0) {
                            serviceClient.logger.debug("Already connected to the service.");
                        }
                    }
                    serviceClient.getHandler().post(new ServiceTask(serviceClient, reviewTask, requestTask, 0));
                    reviewResult = reviewTask.task;
                }
        return reviewResult;
    }
}
