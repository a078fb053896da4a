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
 * Members of RateAndPermissionHelper that the shrinker copied from Okio (ByteString decoding and
 * encoding, the segment pool) and that nothing in the app calls; moved here unchanged and left
 * out of the build.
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

}
