/*
 * Process-wide coordinator for a liveness check, reached through getInstance. initialize checks
 * its preconditions, deletes cached video folders and runs setup on a background thread.
 * startLiveness validates state, stores the listeners and launches the permission activity that
 * opens the capture screen. notifyCompletion delivers the outcome and resets the session state.
 * The detecting flag links them: startCameraActivity sets it and notifyCompletion clears it, so
 * startLiveness refuses a second check in between. File logging follows the same span, opened when
 * the camera starts and closed at completion.
 */
package app.liveness;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.u_2;

import base.LoggerBase;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.documentreader.api.BackgroundTask;
import com.ralnevio.facesdk.LivenessCaptureActivity;
import com.ralnevio.facesdk.exception.InitException;
import com.ralnevio.facesdk.exception.LivenessErrorException;

import app.face.LivenessCallback;
import app.face.FaceCameraListener;
import logging.Logger2;
import errors.LivenessErrorCode;
import app.options.BleSdkInfo;
import app.options.ResultOptions;
import app.options.ScanOptions;
import app.result.SdkInfo;
import regula.face.Wrapper;
import app.util2.AppHelper;
import app.support.CrashHandler;
import app.support.LogFormatter;
import app.ui.CameraIdSaver;
import app.ui.InitResultCallback;
import app.ui.LivenessResultCallback;
import callbacks.SessionCallback;
import app.util.SdkUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public final class LivenessManager extends LoggerBase {
    /**
     * It is created on the first getInstance call and kept after that.
     */
    public static LivenessManager instance;

    /**
     * startLiveness sets it and notifyCompletion nulls it after one call, so each stored listener
     * gets at most one completion.
     */
    public LivenessCallback resultListener;
    public FaceCameraListener statusListener;
    public FaceCameraListener fallbackCameraListener;
    /**
     * Base folder for logs, filled once in initialize from the app's external files directory and
     * left alone if it is already set.
     */
    public String rootPath;

    public FileHandler logFileHandler;
    public File logFile;
    /**
     * When null, startLogging creates a new timestamped folder. notifyCompletion nulls it, so each
     * session logs to its own folder.
     */
    public String logDir;
    public boolean detecting;
    public LivenessResultCallback listener;
    public boolean initialized;
    public SessionCallback activeCallback;
    public Wrapper dispatcher;
    public WeakReference activityRef;

    public String serviceUrl = null;

    public SdkInfo sessionData;

    public LivenessManager() {
        super(2);
    }

    public static LivenessManager getInstance() {
        if (instance == null)
            instance = new LivenessManager();
        return instance;
    }

    public final void startCameraActivity(Context context, ScanOptions configuration, Class cls) {
        // The permission activity receives the options, the capture activity class to open and the
        // service endpoint. FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an
        // activity.
        Intent intent = new Intent(context, CameraPermissionsActivity.class);
        intent.putExtra("configuration", configuration);
        intent.putExtra("camActivityType", cls);
        // Recording is requested only when the default service URL was set explicitly
        intent.putExtra("DoRecordLiveness", serviceUrl != null && serviceUrl.equals("https://faceapi.regulaforensics.com"));
        String str = serviceUrl;
        // A null URL falls back to the default endpoint, so the extra is always set.
        if (str == null)
            str = "https://faceapi.regulaforensics.com";
        intent.putExtra("serviceUrl", str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The session is marked as running, then logging starts with the default file name
        // face_log.txt.
        detecting = true;
        getInstance().startLogging(null);
    }

    public final void initialize(Context context, BleSdkInfo sdkInfo, InitResultCallback callback) {
        InitException exception = null;
        // Checks run in this order: a null context fails with code 6, an already initialized
        // manager succeeds at once without redoing setup, and keepFlag fails with code 1.
        if (context == null) {
            exception = new InitException(6);
        } else if (initialized) {
            callback.onInitResult(true, null);
            return;
        } else if (SdkUtils.keepFlag) {
            exception = new InitException(1);
        }
        if (exception != null) {
            callback.onInitResult(false, exception);
            return;
        }

        // The handler uses the caller's looper, or the main looper when the calling thread has
        // none, and it is passed to the background task.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);

        ((Logger2) logger).debug("initApplicationPath");
        if (rootPath == null) {
            rootPath = new File(context.getExternalFilesDir(null), "Regula").getPath();
        }
        File file = new File(context.getFilesDir(), "FaceVideo");
        File file2 = new File(file, "TEMP");
        // TEMP is removed first, then FaceVideo itself, so every initialize that reaches this
        // point clears video left from earlier runs.
        if (file2.isDirectory()) {
            AppHelper.deleteRecursively(file2.getPath());
        }
        if (file.isDirectory()) {
            AppHelper.deleteRecursively(file.getPath());
        }
        // A single-thread executor runs the one task, and shutdown lets that task finish while
        // refusing any more.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new BackgroundTask(this, context, sdkInfo, handler, callback, 8));
        executor.shutdown();
    }

    /**
     * The result must be non-null because its fields are read for the log line. After the listener
     * is called, all session references are cleared and logging stops, so a later startLiveness
     * can proceed.
     */
    public final void notifyCompletion(u_2 result) {
        ((Logger2) logger).debug("Notify client with completion: status=" + result.f + " exception=" + result.g + " tag=" + result.c + " transactionId=" + result.d);
        if (resultListener != null)
            ((LivenessResultCallback) resultListener).onLivenessError(result);
        resultListener = null;
        statusListener = null;
        activeCallback = null;
        detecting = false;
        logDir = null;
        stopLogging();
    }

    public final void startLogging(String str) {
        // Any open handler is closed first, so the root logger never holds two file handlers from
        // this class. Nothing opens unless rootPath is set and file writing is enabled.
        stopLogging();
        if (rootPath != null && ((Logger2) getInstance().logger).writeToFile) {
            if (logDir == null) {
                // Folder names are made from the time down to the second in the default locale, so
                // two sessions started within the same second share a folder.
                DateFormat dateInstance = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                logDir = rootPath + "/face/face_log_" + dateInstance.format(new Date(System.currentTimeMillis())) + "/";
                File file = new File(logDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
            // A given name yields face_<name>.txt, while null keeps the current file or defaults
            // to face_log.txt.
            if (str != null) {
                logFile = new File(logDir, "face_" + str + ".txt");
            } else if (logFile == null) {
                logFile = new File(logDir, "face_log.txt");
            }
            try {
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
                Logger logger = LogManager.getLogManager().getLogger("");
                // 15 MB limit, a single file, appended to
                logFileHandler = new FileHandler(logFile.getAbsolutePath(), 15728640, 1, true);
                logFileHandler.setFormatter(new LogFormatter());
                logger.addHandler(logFileHandler);
                ((Logger2) this.logger).sinkLogger = logger;
                Logger2 activeLogger = (Logger2) this.logger;
                app.support.Logger2.INSTANCE.delegate = activeLogger;
                ((Logger2) this.logger).consoleEnabled = false;
            } catch (IOException e2) {
                ((Logger2) logger).error(e2);
            }
        }
    }

    public final void stopLogging() {
        if (logFileHandler != null) {
            ((Logger2) logger).sinkLogger = null;
            app.support.Logger2.INSTANCE.delegate = null;
            LogManager.getLogManager().getLogger("").removeHandler(logFileHandler);
            logFileHandler.close();
            logFile = null;
        }
    }

    public final Wrapper getDispatcher() {
        if (dispatcher == null)
            dispatcher = new Wrapper(18, 0);
        return dispatcher;
    }

    public final void startLiveness(Context context, ResultOptions liveOptions, LivenessResultCallback listener, CameraIdSaver idSaver) {
        // The conditions are checked in this order: null context, not initialized, already
        // detecting. The first one that holds sets the error.
        boolean detecting = this.detecting;
        boolean initialized = this.initialized;
        LivenessErrorException exception = null;
        u_2 result = null;
        boolean x = true;
        if (context == null) {
            ((Logger2) getInstance().logger).debug("Context is null");
            exception = new LivenessErrorException(LivenessErrorCode.CONTEXT_IS_NULL);
            x = false;
        } else if (!initialized) {
            ((Logger2) getInstance().logger).debug("FaceSDK core is not initialized");
            exception = new LivenessErrorException(LivenessErrorCode.NOT_INITIALIZED);
            x = false;
        } else if (detecting) {
            ((Logger2) getInstance().logger).debug("Is detecting face already");
            exception = new LivenessErrorException(LivenessErrorCode.IN_PROGRESS_ALREADY);
            x = false;
        }
        if (x) {
            // The listener is stored before launch so that notifyCompletion can reach it.
            resultListener = listener;
            statusListener = idSaver;
            startCameraActivity(context, liveOptions, LivenessCaptureActivity.class);
        } else {
            // On failure no state changes, and the listener is told at once with the exception
            // stored in field g.
            result = new u_2(8);
            result.g = exception;
            listener.onLivenessError(result);
        }
    }
}
