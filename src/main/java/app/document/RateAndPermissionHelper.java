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

import channel.StreamHandler;

import checks.NullChecks;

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

import tracking.ResultCallback;
import tracking.SettingsListener;

import transcode.Observer;

import transport.ContextInfo;

/**
 * Each instance is reached through whichever implemented interface its caller needs. The class
 * keeps only static state, so the named constants below differ only in the role they are handed.
 */
public class RateAndPermissionHelper implements Observer, u0_2, SettingsListener,
        ResultCallback, StreamHandler, com.google.android.gms.internal.clearcut.g_2, BitmapRecycler,
        logging.Logger2, reports.AccessControl, DirectionAlgorithm, Interceptor, DigestUpdater,
        memory.AccessControl, runtime.AccessControl {
    // Head of the pool of reusable segments and the number of bytes it holds.
    public static BufferSegment segmentPool;
    public static long segmentPoolSize;
    public static RateAndPermissionHelper instance;
    /**
     * Rate prompt thresholds: days since the stored install date, launches counted in preferences,
     * and a scan count that triggers on every multiple.
     */
    public static int installDaysBeforeRate = 10;
    public static int launchesBeforeRate = 10;
    public static int ratePromptInterval = 40;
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

    public RateAndPermissionHelper() {}

    public RateAndPermissionHelper(ByteStringRaw raw) {}

    /**
     * Created lazily on the first call and reused afterwards. The lock is taken only while
     * instance is still null.
     */
    public static RateAndPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (RateAndPermissionHelper.class) {
                if (instance == null) {
                    instance = new RateAndPermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sends one request and returns a map holding "statusCode" (Integer) and "response" (body
     * text). The connection is disconnected before returning, so it cannot be reused.
     */
    public static HashMap sendRequest(HttpRequest httpConnection, HashMap requestHeaders, byte[] payload) {
        String apiMethod = httpConnection.getConnection().getURL().toString();

        // A null payload is logged as "null". Bodies sent to the liveness endpoint are left out of
        // the log and appear empty.
        String logMessage = String.format("Sending %s request to: %s, headers: %s, networkInterceptorListener is null: %s, \n payload: %s",
                httpConnection.getConnection().getRequestMethod(), apiMethod, requestHeaders, null == null, (payload == null) ? "null" : (apiMethod.contains("/api/v2/liveness")) ? "" : new String(payload));

        ((log.Logger2) LivenessManager.getInstance().logger).log(logMessage);

        // Headers have to be applied before the body is sent or the response is read.
        if (!requestHeaders.isEmpty()) {
            httpConnection.applyHeaders(requestHeaders);
        }

        String jsonString;
        // GET and DELETE send no body, so payload is ignored for them. Any other method writes
        // payload first and then reads the reply.
        if (Objects.equals(httpConnection.getConnection().getRequestMethod(), "GET") || Objects.equals(httpConnection.getConnection().getRequestMethod(), "DELETE")) {
            byte[] responseBytes = httpConnection.readBytes();
            jsonString = new String(responseBytes, 0, responseBytes.length);
        } else {
            httpConnection.send(payload);
            jsonString = HttpRequest.readText(httpConnection);
        }

        int responseCode = httpConnection.getResponseCode2();

        ((log.Logger2) LivenessManager.getInstance().logger).log("Response from URL: " + apiMethod + " is code: " + responseCode + " json: " + jsonString);

        httpConnection.getConnection().disconnect();
        HashMap responseMap = new HashMap<>();
        responseMap.put("statusCode", responseCode);
        responseMap.put("response", jsonString);
        return responseMap;
    }

    /**
     * An empty grantResults counts as denied. A grant runs supplier and nothing else. On denial
     * the optional listener is always invoked, after any dialog.
     */
    public static void handlePermissionResult(final Activity activity, String permission, int messageResId, int[] grantResults, Supplier supplier, SwitchActionHandler onActionSwitchListener) {
        NullChecks.checkNotNullParameter(activity, "context");
        NullChecks.checkNotNullParameter(permission, "permission");
        NullChecks.checkNotNullParameter(grantResults, "grantResults");
        // 0 is PackageManager.PERMISSION_GRANTED. Only the first result is checked, so each call
        // covers one permission.
        if (grantResults.length != 0 && grantResults[0] == 0) {
            supplier.invoke();
            return;
        }
        // The dialog appears when no rationale is to be shown, for example after the user chose
        // not to be asked again. Below API 23 there is no dialog.
        if (Build.VERSION.SDK_INT >= 23 && !activity.shouldShowRequestPermissionRationale(permission)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.RegAlertDialog);
            builder.setMessage(messageResId);
            builder.setPositiveButton(R.string.strOK, new DismissDialogListener(3));
            builder.setNegativeButton(R.string.strSettings, new permissions.AccessControl(activity, 1)).show();
        }
        if (onActionSwitchListener != null) {
            onActionSwitchListener.invoke();
        }
    }

    public static void handleCameraPermissionResult(Activity activity, int[] grantResults, Supplier supplier) {
        NullChecks.checkNotNullParameter(activity, "context");
        NullChecks.checkNotNullParameter(grantResults, "grantResults");
        handlePermissionResult(activity, "android.permission.CAMERA", R.string.strApplicationDoNotHavePermission, grantResults, supplier, null);
    }

    /**
     * Starts the in-app review when any of these holds: the scan count is a positive multiple of
     * ratePromptInterval (40, 80, ...), the stored launch count reached launchesBeforeRate, or
     * installDaysBeforeRate days have passed since the stored install date.
     */
    public static void maybeShowRateApp(Activity activity) {
        boolean scanMilestone;
        getInstance().getClass();
        int scanTimes = AppHelper.getScanTimes(activity);
        boolean shouldShow = true;
        if (scanTimes > 0 && scanTimes % ratePromptInterval == 0) {
            scanMilestone = true;
        } else {
            scanMilestone = false;
        }
        if (scanMilestone) {
            shouldShow = scanMilestone;
        } else {
            SharedPreferences rateSharedPreferences = AppHelper.getRateSharedPreferences(activity);
            int launchTimes = 0;
            if (rateSharedPreferences != null) {
                // Missing preferences read as zero launches.
                launchTimes = rateSharedPreferences.getInt("android_rate_launch_times", 0);
            }
            if (launchTimes >= launchesBeforeRate) {
                scanMilestone = true;
            }
            if (scanMilestone) {
                shouldShow = scanMilestone;
            } else {
                SharedPreferences rateSharedPreferences2 = AppHelper.getRateSharedPreferences(activity);
                long installDate = 0;
                if (rateSharedPreferences2 != null) {
                    // A missing install date reads as 0, so the elapsed time is huge and this
                    // condition holds.
                    installDate = rateSharedPreferences2.getLong("android_rate_install_date", 0L);
                }
                // Computed in int: 10 days is 864,000,000 ms, and more than 24 days would exceed
                // the int range.
                shouldShow = new Date().getTime() - installDate >= installDaysBeforeRate * 24 * 60 * 60 * 1000 ? true : scanMilestone;
            }
        }
        if (shouldShow) {
            RateAndPermissionHelper inst = getInstance();
            if (activity != null) {
                inst.getClass();
                int scanTimes2 = AppHelper.getScanTimes(activity);
                // The label is "After scanning" only for the scan milestone. The launch and
                // elapsed-time paths both report "After launching".
                SdkUtils.logEventWithSource(activity, "Show_Rate_App", (scanTimes2 > 0 && scanTimes2 % ratePromptInterval == 0) ? "After scanning" : "After launching");
                Context applicationContext = activity.getApplicationContext();
                // Falls back to the activity's application context if this call returns null.
                Context applicationContext2 = applicationContext.getApplicationContext();
                if (applicationContext2 != null) {
                    applicationContext = applicationContext2;
                }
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
                reviewResult.addCompleteListener(new FetchCallback(3, builder, activity));
            } else {
                inst.getClass();
            }
            // After a prompt the launch count restarts at zero and recordInstallDate is called, so
            // the launch condition has to be met again.
            SharedPreferences rateSharedPreferences3 = AppHelper.getRateSharedPreferences(activity);
            if (rateSharedPreferences3 != null) {
                SharedPreferences.Editor edit = rateSharedPreferences3.edit();
                edit.putInt("android_rate_launch_times", 0);
                edit.apply();
            }
            AppHelper.recordInstallDate(activity);
        }
    }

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
}
