/*
 * Holds the reader's shared session state and the code that starts initialization, recognition and
 * the crop screen. Every recognition entry point checks its inputs, passes the checkCanStart gate
 * (which reopens the session) and hands a OneShotRequest built from sessionParams to the single
 * engine, whose executor also runs initialization tasks. A screen's callback is kept in
 * pendingCallback before the screen opens, and finishWithError or finishActivityWithResult later
 * reports through notifyCompletion. setupLogging attaches a file handler to the root
 * java.util.logging logger and installs a CrashHandler, and cleanup detaches the handler and
 * restores the previous default handler. Several methods cast this to DocumentReaderImpl, so the
 * class works only through that subclass.
 */
package com.ralnevio.documentreader.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import base.LoggerBase;
import callbacks.ResultCallback;
import callbacks.UpdateCallback;
import app.callback.ReaderCallback;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.params.ImageInputData;
import app.result.model.ImageResult;
import input.ViewFinder;
import app.support.CrashHandler;
import app.support.LogFormatter;
import logging.Logger2;
import app.docreader.params.UpdateConfig;
import app.request.OneShotRequest;
import app.request.ScanParams;
import app.result.ScanResult;
import app.menu.EnumUtils;
import app.camera.DocumentUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class DocumentReaderBase extends LoggerBase {

    public DbInitializer listener;
    public WeakReference callbackRef;
    /**
     * The app's current activity, whose locale the SDK's texts follow.
     */
    public WeakReference activityRef;
    public LicenseState state;
    public CoreProcessor processor;
    public UniversalDataTransceiver transceiver;
    /**
     * Handler that setupLogging adds to the root logger; while it is non-null, a log file is open
     * and must be detached before another handler is added.
     */
    public FileHandler logHandler;
    /**
     * Path for logHandler; it is set back to null whenever the handler is closed, so the next
     * setupLogging builds a new path.
     */
    public File logFile;
    /**
     * Cleared by checkCanStart and before a remote session opens; startSession returns early while
     * it is set.
     */
    public boolean sessionClosed;
    public String externalPath;
    public String filesPath;
    public UUID sessionId;
    public String videoPath;
    /**
     * Results of the current session; session starts clear and relabel them in place, and the
     * finish methods pass them to the callback.
     */
    public ScanResult results;
    /**
     * Callback of the screen that is open; it is set just before CropImageActivity, RfidActivity
     * or the capture screen starts and set to null by cleanup.
     */
    public ResultCallback pendingCallback;
    /**
     * Set once RfidActivity has started and cleared by cleanup; it is passed to
     * DocumentUtils.checkCanStart when an RFID scan starts.
     */
    public boolean rfidActive;
    public boolean cameraActive;
    /**
     * Becomes non-null on the first init call, and later init calls only replace it.
     */
    public UpdateCallback initCallback;

    // processor whose executor runs the background tasks
    public final CoreProcessor engine = new CoreProcessor();

    public DocumentReaderBase() {
        super(2);
    }

    public abstract boolean isInitialized();
    public abstract void setLoggingEnabled(Boolean enable);

    /**
     * ViewFinder's fields are static and outlive any single call, so they are emptied here to keep
     * one call's front, back or extra data from reaching a later recognition.
     */
    public static void clearInputData() {
        ViewFinder.frontImage = null;
        ViewFinder.backImage = null;
        ViewFinder.imageData = null;
    }

    /**
     * Closes any open log file, then opens a new one only when sessionParams.debugSaveLogs is
     * TRUE. contentSdk chooses the place: a file named after the current second under
     * externalPath/tmp, or android_log.txt in DocumentUtils.sessionLogFolder.
     */
    public final void setupLogging(boolean contentSdk) {
        // setup logging
        final FileHandler prevLog = logHandler;
        // Same teardown as in cleanup; without it, each call would add one more handler to the
        // root logger and leave the earlier file open.
        if (prevLog != null) {
            ((Logger2) logger).sinkLogger = null;
            app.support.Logger2.INSTANCE.delegate = null;
            LogManager.getLogManager().getLogger("").removeHandler(prevLog);
            prevLog.close();
            logFile = null;
        }
        Boolean debugSaveLogs = ((DocumentReaderImpl) this).sessionParams.debugSaveLogs;
        // A null flag counts as off, and then no handler is reopened.
        boolean saveLogs = debugSaveLogs != null && debugSaveLogs;
        if (saveLogs) {
            // An existing path is reused; after any teardown it is null, so a new one is built.
            if (logFile == null) {
                if (contentSdk) {
                    File dir = new File(EnumUtils.appendBoth(new StringBuilder(), externalPath, "/tmp"));
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // The pattern has no colons or spaces, so the time can be used in a file name.
                    // With contentSdk, calls in different seconds get different files.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                    String currentDateandTime = sdf.format(new Date(System.currentTimeMillis()));
                    logFile = new File(dir, "android_log_" + currentDateandTime + ".txt");
                } else {
                    logFile = new File(DocumentUtils.sessionLogFolder, "android_log.txt");
                }
            }
            try {
                // cleanup later restores the handler kept in the CrashHandler's defaultHandler
                // field, if that field is non-null.
                Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

                final Logger jul = LogManager.getLogManager().getLogger("");
                // The size limit is 15 * 1024 * 1024 = 15,728,640 bytes, with a file count of 1
                // and append set to true. The file therefore grows across sessions, and past the
                // limit that single file starts over.
                logHandler = new FileHandler(logFile.getAbsolutePath(), 15 * 1024 * 1024, 1, true);
                logHandler.setFormatter(new LogFormatter());
                jul.addHandler(logHandler);
                Logger2 lg = (Logger2) logger;
                lg.sinkLogger = jul;
                // While the file handler is attached, file output replaces console output.
                lg.consoleEnabled = false;
                // The static Logger2 delegate forwards to this logger; each teardown sets it back
                // to null.
                app.support.Logger2.INSTANCE.delegate = lg;
            } catch (IOException e) {
                app.support.Logger2.exception(e);
            }
        }
    }

    /**
     * Validates the context, then does the quick setup on the calling thread and queues the rest
     * as a BackgroundTask2 in mode 1. A failure in the quick steps reaches the completion
     * directly, and no task is queued.
     */
    public final void initialize(Context appContext, UpdateConfig config, InitCompletion completion) {
        //If passed context is null, return error
        if (appContext == null) {
            // The completion runs on the calling thread before this method returns.
            completion.onComplete(false, new DocumentReaderException("Context cannot be null"));
            return;
        }
        //If initialization was completed previously, return SUCCESS code
        if (androidx.fragment.app.e0_2.h_3 != null) {
            completion.onComplete(true, null);
            return;
        }

        try {
            // An exception in any of these steps ends the call with a failed completion.
            initPaths(appContext);
            ((Logger2) DocumentReaderImpl.getInstance().logger).info("initializeCoreWrapper");
            if (androidx.fragment.app.e0_2.h_3 == null) {
                androidx.fragment.app.e0_2.h_3 = new androidx.fragment.app.e0_2();
            }
            // sessionParams.log may be null; setLoggingEnabled treats null as false.
            setLoggingEnabled(DocumentReaderImpl.getInstance().sessionParams.log);
        } catch (Exception e) {
            ((Logger2) logger).exception(e);
            completion.onComplete(false, new DocumentReaderException(e));
            return;
        }
        //Create initialization task
        BackgroundTask2 task = new BackgroundTask2(this, appContext, config, completion, 1);
        //Run initialization task on the executor
        ((ExecutorService) engine.executor).execute(task);

    }


    /**
     * Makes the database with this id ready: the core is initialized with the reader's paths and,
     * when it asks for one, the database is downloaded. The callback gets the download progress
     * and the outcome.
     */
    public final void prepareDatabase(Context context, String dbId, ReaderCallback callback) {
        // config is passed as null; NativeInitCallback takes the outcome of initialize and carries
        // dbId and the caller's callback onward.
        initialize(context, null, new NativeInitCallback(this, callback, context, dbId, 0));
    }

    /**
     * Each of the three paths is set only while it is still null, so values set earlier are kept.
     * DocumentUtils.defaultPath is rebuilt on every call as externalPath plus "/tmp".
     */
    public final void initPaths(Context context) {
        ((Logger2) logger).info("initApplicationPath");
        if (externalPath == null) {
            externalPath = new File(context.getExternalFilesDir(null), "Regula").getPath();
        }
        DocumentUtils.defaultPath = externalPath + "/tmp";
        if (filesPath == null) {
            filesPath = new File(context.getFilesDir(), "Regula").getPath();
        }
        if (videoPath == null) {
            videoPath = new File(context.getFilesDir(), "ProcessingVideo").getPath();
        }
    }

    public final void init(Context context, UpdateConfig config, UpdateCallback initCallback) {
        String message;

        // With no callback there is nowhere to report, so the call is only logged.
        if (initCallback == null) {
            ((Logger2) logger).info("===IDocumentReaderInitCompletion is null===");
            return;
        }

        if (isInitialized()) {
            ((Logger2) logger).info("===Document Reader initialized already===");
            // isInitialized() is true here, so the callback receives success together with the 500
            // exception.
            initCallback.onInitCompleted(isInitialized(), new DocumentReaderException(500, "Document Reader initialized already"));
            return;
        }

        ((Logger2) logger).info("===Document Reader init started===");
        if (context == null) {
            ((Logger2) logger).info("Context passed is null, exiting");
            message = "Context passed is null";
            // isInitialized() is false on this path because the check above failed, so the
            // callback receives failure with code 400.
            initCallback.onInitCompleted(isInitialized(), new DocumentReaderException(400, message));
            return;
        }
        // Only the first call queues work. Any later call, whether during or after initialization,
        // just replaces the stored callback.
        boolean wasExecutedAlready = this.initCallback != null;

        this.initCallback = initCallback;
        if (wasExecutedAlready) {
            return;
        } else {
            BackgroundTask2 task = new BackgroundTask2(this, context, config, initCallback, 0);
            ((Logger2) logger).info("prepareInitialization");
            ((ExecutorService) engine.executor).submit(new BackgroundTask3(this, context, task, 1));
        }
    }

    /**
     * Opens CropImageActivity so the current results can be cropped by hand. Refusals reach the
     * callback on the main thread through ErrorNotifier: variant 0 when sessionParams does not ask
     * for manual crop, and variant 1 when there are no results.
     */
    public final void startCropImage(Context context, ResultCallback callback)
    {
        if (DocumentUtils.checkCanStart(context, callback, cameraActive, false)) {
            // Posting through the main looper makes the callback run after this method returns,
            // even when it is called on the main thread.
            Handler handler = new Handler(Looper.getMainLooper());
            if (!DocumentReaderImpl.getInstance().sessionParams.shouldManualCrop()) {
                handler.post(new ErrorNotifier(callback, 0));
            } else if (results == null) {
                handler.post(new ErrorNotifier(callback, 1));
            } else {
                try {
                    // This must be set before the activity starts, because
                    // finishActivityWithResult reads it to report the outcome.
                    pendingCallback = callback;
                    setupLogging(false);
                    Intent intent = new Intent(context, CropImageActivity.class);
                    // NEW_TASK lets a context that is not an activity, such as the application
                    // context, start the activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                catch (Exception e) {
                    ((Logger2) logger).exception(e);
                    handler.post(new ExceptionNotifier(callback, e, 0));
                    // cleanup sets pendingCallback back to null and closes the log file that
                    // setupLogging opened just above.
                    cleanup();
                }
            }
        }
    }

    /**
     * Below API 31, a context whose lifecycle is before RESUMED is rejected with error 700. If the
     * cast to androidx.activity.ComponentActivity fails, the exception is swallowed and the context counts as
     * foreground. From API 31 on, the check is skipped.
     */
    public final void startIfForeground(Context context, ResultCallback listener, int action, ScanResult result) {
        if (Build.VERSION.SDK_INT < 31) {
            // an unknown lifecycle state counts as foreground
            boolean foreground = true;
            try {
                final androidx.activity.ComponentActivity activity = ((androidx.activity.ComponentActivity) context);
                // In lifecycle order DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, any state
                // before RESUMED compares below 0. A STARTED activity that is not yet resumed is
                // therefore refused.
                if (activity.getLifecycle().getCurrentState().compareTo(androidx.lifecycle.Lifecycle.State.RESUMED) < 0) {
                    foreground = false;
                }
            } catch (Exception ignored) {
            }
            if (!foreground) {
                // action and result are passed to the listener unchanged, together with the 700
                // error, and the crop screen does not start.
                listener.onResult(action, result, new DocumentReaderException(700, "Processing error when app is in background"));
                return;
            }
        }
        startCropImage(context, listener);
    }

    /**
     * Builds a request sized to image.mainImage and hands it to engine.recognizeBitmap with the
     * constant 12104.
     */
    public final void recognizeBitmap(ImageResult image, ResultCallback callback) {
        Object[] v = new Object[2];
        Bitmap bmp = image.mainImage;
        v[0] = bmp;
        v[1] = image;

        // The first check runs before bmp.getWidth() is read; the second repeats it with the built
        // request.
        if (!DocumentUtils.checkInitialized(callback, false, v)) {
            return;
        }

        ScanParams meta = new ScanParams(bmp.getWidth(), bmp.getHeight(), 254);

        OneShotRequest request = new OneShotRequest(meta, DocumentReaderImpl.getInstance().sessionParams, image.fromCamera);
        // checkCanStart reports status 4 when the engine is busy. Otherwise it starts a remote
        // session, which clears and relabels results before recognition starts.
        if (DocumentUtils.checkInitialized(callback, false, bmp, request) && checkCanStart(callback)) {
            engine.recognizeBitmap(12104, bmp, callback, request);
        }
    }

    /**
     * Starts processing with no image argument; recognize and processInput place image.rfidImage
     * in ViewFinder.imageData before calling this.
     */
    public final void recognizeDtc(ResultCallback dtc) {
        if (DocumentUtils.checkInitialized(dtc, false) && checkCanStart(dtc)) {
            OneShotRequest r = new OneShotRequest(DocumentReaderImpl.getInstance().sessionParams);
            CoreProcessor coreProcessor = engine;
            // busy is tested again after checkCanStart. If it is set, the call is only logged and
            // the callback is never called.
            if (coreProcessor.busy) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).info("Already in process");
            } else {
                ((Logger2) DocumentReaderImpl.getInstance().logger).info("Recognize DTC data");
                coreProcessor.startProcessing(new ReaderResultCallback(3, coreProcessor, r), dtc);
            }
        }
    }

    public final void recognizeImageData(ImageResult image, ResultCallback fragment) {
        ImageInputData[] imageData = image.pageInputData;

        // The page input data is passed to the engine as it is, with no conversion.
        if (DocumentUtils.checkInitialized(fragment, false, imageData) && checkCanStart(fragment)) {
            OneShotRequest r = new OneShotRequest(DocumentReaderImpl.getInstance().sessionParams, image.fromCamera);
            engine.recognizeImageInputData(fragment, r, imageData);
        }
    }

    public final void recognizeBitmaps(ImageResult image, ResultCallback fragment) {
        Bitmap[] pages = image.pages;

        // Example: three pages give an input array of length 4, with the image at [0] and the
        // pages at [1] to [3]. With no pages the array is {image, null}.
        Object[] input = (pages != null)
                ? new Object[pages.length + 1]
                : new Object[2];

        if (pages != null) {
            System.arraycopy(pages, 0, input, 1, pages.length);
        }
        input[0] = image;

        if (!DocumentUtils.checkInitialized(fragment, false, input)) {
            return;
        }

        if (checkCanStart(fragment)) {
            OneShotRequest r = new OneShotRequest(DocumentReaderImpl.getInstance().sessionParams, image.fromCamera);
            CoreProcessor coreProcessor = engine;
            coreProcessor.getClass();
            // Each page becomes an ImageInputData with 6 as its second argument and its position
            // as the third; for example, pages[2] gets 2.
            ImageInputData[] buffer = new ImageInputData[pages.length];
            int xi = 0;
            while (xi < pages.length) {
                int nonce = 6;
                buffer[xi] = new ImageInputData(pages[xi], nonce, xi);
                xi++;
            }
            coreProcessor.recognizeImageInputData(fragment, r, buffer);
        }
    }

    public final void recognizePdf(ImageResult result, ResultCallback callback) {
        Object[] bundle = new Object[2];
        byte[] rawBytes = result.portrait;

        bundle[0] = rawBytes; bundle[1] = result;

        if (!DocumentUtils.checkInitialized(callback, false, bundle)) {
            return;
        }

        if (checkCanStart(callback)) {
            OneShotRequest req = new OneShotRequest(DocumentReaderImpl.getInstance().sessionParams, result.fromCamera);
            CoreProcessor engine = this.engine;

            // A busy engine at this point only logs and returns, without calling the callback.
            if (engine.busy) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).info("Already in process");
                return;
            }

            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Recognize binary data");
            // The portrait bytes reach the engine through a BinaryProcessor in mode 1, with the
            // request built above.
            engine.startProcessing(new BinaryProcessor(engine, rawBytes, req, 1), callback);
        }
    }

    /**
     * Reports the current results through pendingCallback; the callback stays stored unless status
     * is 3 or 6, which trigger cleanup.
     */
    public final void finishWithError(int status, DocumentReaderException exception) {
        ScanResult result = results;
        notifyCompletion(status, pendingCallback, exception, result);
    }

    public final void notifyCompletion(int status, ResultCallback callback, DocumentReaderException exception, ScanResult result) {
        // For status 3 or 6, cleanup runs before the callback, so pendingCallback, the transceiver
        // links and the log file are already released when the callback runs.
        if (status == 3 || status == 6) {
            cleanup();
        }

        // A null callback is allowed; for status 3 or 6, cleanup still runs.
        if (callback != null) {
            callback.onResult(status, result, exception);
        }
    }

    public final void finishActivity(Activity activity, int status, DocumentReaderException exception) {
        finishActivityWithResult(activity, status, results, exception);
    }

    public final void finishActivityWithResult(Activity activity, int status, ScanResult result, DocumentReaderException exception) {
        // The callback is read before cleanup sets the field to null; otherwise the outcome would
        // have no receiver. For status 3 or 6, cleanup runs a second time inside notifyCompletion.
        ResultCallback callback = pendingCallback;
        cleanup();
        notifyCompletion(status, callback, exception, result);
        // The activity finishes only after the callback has returned.
        activity.finish();
    }

    /**
     * Releases the per-session links, flags and log file, and restores the default crash handler;
     * results and the engine are left as they are.
     */
    public final void cleanup() {
        pendingCallback = null;
        UniversalDataTransceiver t = transceiver;

        if (t != null) {
            t.nfcTag = null;
            t.callback = null;
        }

        cameraActive = false;
        rfidActive = false;

        // Same teardown as at the start of setupLogging.
        FileHandler log = logHandler;
        if (log != null) {
            ((Logger2) logger).sinkLogger = null;
            app.support.Logger2.INSTANCE.delegate = null;
            LogManager.getLogManager().getLogger("").removeHandler(log);
            log.close();
            logFile = null;
        }

        // Only a CrashHandler is undone, so any other default handler installed since then stays.
        // A CrashHandler whose defaultHandler is null also stays.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof CrashHandler) {
            Thread.UncaughtExceptionHandler prev = ((CrashHandler) current).defaultHandler;
            if (prev != null) {
                Thread.setDefaultUncaughtExceptionHandler(prev);
            }
        }
    }

    /**
     * Gate used by each recognize method in this class. If the engine is busy, the callback gets
     * status 4 with a null result and the method returns false; otherwise it reopens the session.
     */
    public final boolean checkCanStart(ResultCallback callback) {
        if (engine.busy) {
            DocumentReaderException e = new DocumentReaderException("Recognition already in process");
            callback.onResult(4, null, e);
            return false;
        }

        DocumentReaderImpl impl = (DocumentReaderImpl) this;
        // sessionClosed is cleared before the new session; startSession returns early while it is
        // set.
        impl.sessionClosed = false;
        impl.startRemoteSession();

        return true;
    }

}
