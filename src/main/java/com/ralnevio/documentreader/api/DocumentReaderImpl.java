/*
 * Singleton reader on top of DocumentReaderBase. getInstance creates it on first use, and the
 * constructor and resetState create the parameter, settings and state objects that the base class
 * and the capture screens read through it. recognize and processInput copy front, back and RFID
 * data into ViewFinder's static fields, then dispatch on the first non-null input of an
 * ImageResult in a fixed order. Session starts create a new UUID and clear results under lock, and
 * startRemoteSession also asks the core for a session log folder that setupLogging then writes to.
 * The RFID and camera starters store the callback, launch their activity with NEW_TASK, set their
 * active flag, and call cleanup if the launch throws.
 */
package com.ralnevio.documentreader.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraManager;

import callbacks.ResultCallback;
import callbacks.SessionCallback;
import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.params.ImageInputData;
import app.result.model.ImageResult;
import app.result.model.PageImageResult;
import app.result.model.ScoreParcel;
import app.support2.TaggedHolder;
import input.ViewFinder;
import app.util2.AppHelper;
import logging.Logger2;
import app.docreader.params.BleConnectedAction;
import app.docreader.params.ProcessParams;
import app.docreader.params.RfidScenario;
import app.docreader.params.ScanSettings;
import app.callback.ErrorCallback;
import app.support3.AppResourceHelper;
import app.result.ImageSpec;
import app.result.ScanResult;
import app.camera.DocumentUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

public final class DocumentReaderImpl extends DocumentReaderBase {
    public static DocumentReaderImpl instance;
    /**
     * Guards the pairing of sessionId and results reset in startSession and startRemoteSession.
     */
    public final Object lock = new Object();
    public final ArrayList items;
    public ScanSettings settings;
    public BleConnectedAction processState;
    /** The capture screen's name for processState: the same object. */
    public BleConnectedAction currentStatus;
    /**
     * resetState replaces this object, so a reference kept from before still points to the old
     * parameters.
     */
    public ProcessParams sessionParams;
    public RfidScenario resultsHolder;
    public TaggedHolder pendingCallback2;

    /**
     * results is created once here; session starts later clear it in place. processor is a
     * CoreProcessor(0) whose flag isBleAvailable and isReady read, and it is separate from engine,
     * which runs the tasks.
     */
    public DocumentReaderImpl() {
        results = new ScanResult();
        items = new ArrayList<>();
        settings = new ScanSettings();
        processState = new BleConnectedAction();
        // currentStatus must be the same object as processState; resetState sets up this pairing
        // again.
        currentStatus = processState;
        sessionParams = new ProcessParams();
        resultsHolder = new RfidScenario();
        state = new LicenseState();
        processor = new CoreProcessor(0);
        ((Logger2) logger).consoleEnabled = false;
        // ViewFinder's fields are static, so a new instance empties any images left from earlier
        // use.
        clearInputData();
    }

    public static DocumentReaderImpl getInstance() {
        if (instance == null) {
            instance = new DocumentReaderImpl();
        }
        return instance;
    }

    @Override
    public final boolean isInitialized() {
        // Both conditions are needed: e0_2.h_3 must be set and state.status must be true.
        // initialize's early return checks only the first.
        return androidx.fragment.app.e0_2.h_3 != null && state.status;
    }

    @Override
    public final void setLoggingEnabled(Boolean enable) {
        // A null argument counts as false. The core flag changes through a LogsEnableTask queued
        // after any earlier tasks on the executor, while the console flag changes at once.
        CoreProcessor coreProcessor = engine;
        if (enable == null) {
            ((ExecutorService) coreProcessor.executor).submit(new LogsEnableTask(false));
            ((Logger2) getInstance().logger).consoleEnabled = false;
            return;
        }
        ((ExecutorService) coreProcessor.executor).submit(new LogsEnableTask(enable));
        ((Logger2) getInstance().logger).consoleEnabled = enable;
    }

    /**
     * BLE is reported only when state.rfid and the licence's RFID flag (processor.flag) are both set and the BLE manager
     * class can be loaded. Probing by class name lets the app run without that module.
     */
    public final boolean isBleAvailable() {
        if (state.rfid && processor.flag) {
            getInstance().settings.getClass();
            boolean hasBle = false;
            try {
                Class.forName("com.ralnevio.btdevice.RegulaBleManager");
                hasBle = true;
            } catch (ClassNotFoundException ignored) {
            }
            return hasBle;
        }
        return false;
    }

    /**
     * Same licence test as isBleAvailable, but it also requires AppResourceHelper.hasLoaded
     * instead of the BLE manager class.
     */
    public final boolean isReady() {
        return state.rfid && processor.flag && AppResourceHelper.hasLoaded;
    }

    /**
     * Links the tag and the callback into transceiver before the read; cleanup clears both. If the
     * engine is busy, the links are still set, but no task is queued and the callback is not
     * called.
     */
    public final void readNfcTag(IUniversalNfcTag iNfcTag, final ErrorCallback callback) {
        if (!DocumentUtils.checkRfidReady(callback, iNfcTag)) {
            return;
        }
        transceiver.callback = callback;
        transceiver.nfcTag = iNfcTag;
        CoreProcessor coreProcessor = engine;
        if (!coreProcessor.busy) {
            AppResourceHelper.isInitialized = false;
            ReaderResultCallback readerResultCallback = new ReaderResultCallback(0, this, callback);
            ((Logger2) getInstance().logger).info("Processing read rfid started");
            ((ExecutorService) coreProcessor.executor).submit(new BackgroundTask3(coreProcessor, iNfcTag, readerResultCallback, 5));
        }
    }

    /**
     * Same dispatch as recognize, except that the main-bitmap and portrait branches wrap the
     * callback in an ActionGate bound to the activity (variants 0 and 1).
     */
    public final void processInput(final androidx.fragment.app.FragmentActivity activity, final ImageResult image, final ResultCallback fragment) {
        // A true result from checkInputsNotNull ends the call here; recognize and
        // startCameraCapture use it the same way.
        if (DocumentUtils.checkInputsNotNull(fragment, image, activity)) {
            return;
        }
        // sessionParams changes before any request is built from it.
        sessionParams.scenario = image.name;
        ViewFinder.frontImage = image.frontImage;
        ViewFinder.backImage = image.backImage;
        byte[] extraData = image.rfidImage;
        // These static fields carry the front image, back image and RFID bytes beyond this call;
        // only the no-input branch clears them again.
        ViewFinder.imageData = extraData;
        Bitmap mainImage = image.mainImage;
        // Precedence is mainImage, then portrait, pages, pageInputData and rfidImage; only the
        // first non-null one is dispatched. For example, an image with both pages and rfidImage
        // goes to recognizeBitmaps, and rfidImage stays only in ViewFinder.
        if (mainImage != null) {
            // Whether the check passes or fails, the call ends in this branch.
            if (DocumentUtils.checkInitialized(fragment, false, mainImage, image)) {
                recognizeBitmap(image, new ActionGate(this, activity, fragment, 0));
                return;
            }
            return;
        }
        byte[] rawBytes = image.portrait;
        if (rawBytes != null) {
            if (DocumentUtils.checkInitialized(fragment, false, rawBytes, image)) {
                recognizePdf(image, new ActionGate(this, activity, fragment, 1));
                return;
            }
            return;
        }
        Bitmap[] pageImages = image.pages;
        if (pageImages != null) {
            recognizeBitmaps(image, fragment);
            return;
        }
        ImageInputData[] inputData = image.pageInputData;
        if (inputData != null) {
            recognizeImageData(image, fragment);
        } else if (extraData != null) {
            recognizeDtc(fragment);
        } else {
            clearInputData();
            // With no input of any kind, the callback receives status 4 with code 400.
            fragment.onResult(4, null, new DocumentReaderException(400, "The input data is incorrect"));
        }
    }

    /**
     * Dispatch without an activity: it uses the same order as processInput, passes the caller's
     * callback to every branch unchanged, and logs which branch was chosen.
     */
    public final void recognize(ImageResult image, ResultCallback fragment) {
        ((Logger2) getInstance().logger).info("Called recognize method");

        if (DocumentUtils.checkInputsNotNull(fragment, image)) {
            return;
        }
        sessionParams.scenario = image.name;
        ViewFinder.frontImage = image.frontImage;
        ViewFinder.backImage = image.backImage;
        byte[] extraData = image.rfidImage;
        ViewFinder.imageData = extraData;
        Bitmap mainImage = image.mainImage;
        if (mainImage != null) {
            ((Logger2) getInstance().logger).info("recognize | Called recognize bitmap method");
            recognizeBitmap(image, fragment);
            return;
        }
        byte[] rawBytes = image.portrait;
        if (rawBytes != null) {
            ((Logger2) getInstance().logger).info("recognize | Called recognize pdf method");
            recognizePdf(image, fragment);
            return;
        }
        Bitmap[] pageImages = image.pages;
        if (pageImages != null) {
            ((Logger2) getInstance().logger).info("recognize | Called recognize bitmaps method");
            recognizeBitmaps(image, fragment);
            return;
        }
        ImageInputData[] inputData = image.pageInputData;
        if (inputData != null) {
            ((Logger2) getInstance().logger).info("recognize | Called recognize image input data method");
            recognizeImageData(image, fragment);
        } else if (extraData != null) {
            ((Logger2) getInstance().logger).info("recognize | Called recognize DTC data");
            recognizeDtc(fragment);
        } else {
            clearInputData();
            ((Logger2) getInstance().logger).info("recognize | Called error: recognize parameters are empty");
            fragment.onResult(4, null, new DocumentReaderException(400, "The input data is incorrect"));
        }
    }

    /**
     * Creates fresh parameter, settings, state and resultsHolder objects and clears ViewFinder.
     * results, sessionId and the engine are kept.
     */
    public final void resetState() {
        processState = new BleConnectedAction();
        currentStatus = processState;
        sessionParams = new ProcessParams();
        settings = new ScanSettings();
        resultsHolder = new RfidScenario();
        clearInputData();
    }

    /**
     * Does nothing unless the reader is initialized. If the session is closed, the callback
     * receives null at once. Otherwise it resets the local session and queues the backend start
     * when a callback is given.
     */
    public final void startSession(final SessionCallback callback) {
        if (!isInitialized()) {
            ((Logger2) logger).info("Start new session failed: DocumentReader not init");
            return;
        }
        if (sessionClosed) {
            if (callback != null) {
                callback.onComplete(null);
            }
            return;
        }
        synchronized (lock) {
            // The reset happens under lock so that sessionId and results.label stay paired. Here
            // the label is always set, whereas startRemoteSession sets it only when
            // DocumentUtils.isEnabledFlag is true.
            sessionId = UUID.randomUUID();
            if (results != null) {
                results.clearAll();
            } else {
                results = new ScanResult();
            }
            results.label = sessionId.toString();
            ((Logger2) getInstance().logger).info("Start new backend session, results cleared");
        }
        sessionClosed = false;

        CoreProcessor coreProcessor = engine;
        ProcessParams params = sessionParams;
        // With no callback, the session is reset only locally and no core task is queued.
        if (callback == null) {
            coreProcessor.getClass();
            return;
        }
        if (coreProcessor.busy) {
            ((Logger2) getInstance().logger).info("Already in process");
            // If the engine is busy, the callback receives error code 26 and nothing is queued.
            callback.onComplete(new DocumentReaderException(26, "Core is already in process"));
            return;
        }
        // The task receives only a weak reference, so the callback can be garbage-collected if
        // nothing else holds it.
        WeakReference<SessionCallback> callbackRef = new WeakReference<>(callback);
        ((ExecutorService) coreProcessor.executor).submit(new BackgroundTask3(coreProcessor, params, callbackRef, 3));
    }

    /**
     * Resets the local session. When the engine is idle, it sends the process parameters to the
     * core with the constant 12105 and takes sessionLogFolder from the JSON reply. It then calls
     * setupLogging(false), which writes into that folder.
     */
    public final void startRemoteSession() {
        if (!isInitialized()) {
            ((Logger2) getInstance().logger).info("Start new session failed: DocumentReader not init");
            return;
        }
        synchronized (lock) {
            sessionId = UUID.randomUUID();
            if (results != null) {
                results.clearAll();
            } else {
                results = new ScanResult();
            }
            if (DocumentUtils.isEnabledFlag()) {
                results.label = sessionId.toString();
            }
            ((Logger2) getInstance().logger).info("Start new session, results cleared");
        }

        CoreProcessor coreProcessor = engine;
        ProcessParams params = sessionParams;
        if (coreProcessor.busy) {
            ((Logger2) getInstance().logger).info("Already in process");
        } else {
            JSONObject json = new JSONObject();
            AppHelper.putStringOrJson(json, "processParam", params.toJsonString());
            getInstance().getClass();
            AppHelper.putObjectIfNotNull(json, "tag", null);
            getInstance().getClass();
            AppHelper.putObjectIfNotNull(json, "tenant", null);
            getInstance().getClass();
            AppHelper.putObjectIfNotNull(json, "env", null);

            String response = coreProcessor.processData(12105, null, json.toString());
            // A null or empty reply leaves both folder values as they were.
            if (response != null && !response.isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // The folder goes to both sessionParams and DocumentUtils. If the reply cannot
                    // be parsed, the error is logged and both keep their earlier values.
                    String sessionLogFolder = obj.optString("sessionLogFolder");
                    params.sessionLogFolder = sessionLogFolder;
                    DocumentUtils.sessionLogFolder = obj.optString("sessionLogFolder");
                } catch (Exception e) {
                    ((Logger2) getInstance().logger).exception(e);
                }
            }
        }
        // Runs on both branches, so the log file is reopened even when the engine was busy.
        setupLogging(false);
    }

    /** The capture screen's new session: a new id, cleared results and a remote session. */
    public final void resetSession() {
        startRemoteSession();
    }

    /** Opens the backend session for the capture screen; errors reach the listener. */
    public final void setCaptureErrorListener(SessionCallback listener) {
        startSession(listener);
    }

    /**
     * Opens RfidActivity once DocumentUtils.checkCanStart (given rfidActive) and checkRfidReady
     * both pass.
     */
    public final void startRfidScan(Context context, ErrorCallback callback) {
        ScoreParcel config = new ScoreParcel();
        if (!DocumentUtils.checkCanStart(context, callback, rfidActive, true)) {
            return;
        }
        if (!DocumentUtils.checkRfidReady(callback)) {
            return;
        }
        try {
            pendingCallback = callback;
            setupLogging(false);
            // cleanup clears this link again when the scan ends or the launch fails.
            transceiver.callback = callback;
            Intent intent = new Intent(context, RfidActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (settings.extraFlagEnabled) {
                // 32768 is Intent.FLAG_ACTIVITY_CLEAR_TASK; together with NEW_TASK, it starts the
                // activity in a cleared task.
                intent.addFlags(32768);
            }
            // A freshly created, default ScoreParcel is sent as the rfidConfig extra.
            intent.putExtra("rfidConfig", config);
            context.startActivity(intent);
            // rfidActive is set only after startActivity has returned without throwing.
            rfidActive = true;
        } catch (Exception e) {
            ((Logger2) getInstance().logger).exception(e);
            // A launch failure reports status 4, and cleanup then resets pendingCallback, the
            // transceiver link and logging.
            callback.onResult(4, null, new DocumentReaderException(e));
            cleanup();
        }
    }

    /**
     * Validates the inputs, stores the scenario name, checks the chosen camera for FullAuth, and
     * may open a remote session. It then starts CameraPermissionsActivity, passing
     * CaptureActivity3 as camActivityType.
     */
    public final void startCameraCapture(final Context context, PageImageResult scenario, final ResultCallback callback) {
        if (DocumentUtils.checkInputsNotNull(callback, scenario, context)) {
            clearInputData();
            return;
        }

        // A null scenario name is stored as an empty string.
        sessionParams.scenario = scenario.name != null ? scenario.name : "";

        if (!DocumentUtils.checkCanStart(context, callback, cameraActive, false)) {
            clearInputData();
            return;
        }

        ImageSpec entry = AppResourceHelper.findEntryByName(getInstance().sessionParams.scenario);
        // The camera mode comes from the entry's secondary and primary values; below, only whether
        // it equals 2 matters.
        int resolution = DocumentUtils.getCameraMode(DocumentUtils.getSecondaryValueOrDefault(entry), DocumentUtils.getPrimaryValueOrDefault(entry));
        int demoCameraId = scenario.page;

        boolean cameraOk = true;
        // The facing check applies only when a camera id was given (page is not -1) and the entry
        // is FullAuth; a camera whose facing value is 2 is refused with error 40. In mode 2, the
        // CameraManager from the application context is used when available.
        if (demoCameraId != -1 && entry.name.equals("FullAuth")) {
            if (resolution == 2) {
                CameraManager cameraManager = null;

                if (context != null) {
                    cameraManager = (CameraManager) context.getApplicationContext().getSystemService(Context.CAMERA_SERVICE);
                }

                if (cameraManager != null) {
                    cameraOk = DocumentUtils.getCameraFacing(cameraManager, demoCameraId) != 2;
                } else {
                    cameraOk = DocumentUtils.getCameraFacing(demoCameraId) != 2;
                }

            } else {
                cameraOk = DocumentUtils.getCameraFacing(demoCameraId) != 2;
            }
        }
        if (!cameraOk) {
            callback.onResult(4, null, new DocumentReaderException(40));
            return;
        }
        try {
            pendingCallback = callback;
            ScanSettings settings = getInstance().settings;

            // With skipCapture set, neither a remote session nor logging is set up.
            if (!settings.skipCapture) {
                sessionClosed = false;
                // When entry.autoScan is false the mode is forced to 2, so no remote session is
                // opened.
                int mode = entry.autoScan ? DocumentReaderImpl.getInstance().settings.captureMode : 2;
                // A remote session opens only when mode is not 2 and backendParams is null;
                // otherwise setupLogging(true) writes to a per-second file under externalPath/tmp.
                // For example, autoScan true with captureMode 0 and no backendParams opens a
                // remote session.
                if (mode != 2 && this.sessionParams.backendParams == null) {
                    if (engine.busy) {
                        callback.onResult(4, null, new DocumentReaderException("Already in process"));
                        return;
                    } else {
                        sessionClosed = false;
                        startRemoteSession();
                    }
                } else {
                    setupLogging(true);
                }
            }
            // Only the front and back images are set here; the null-input, refusal and exception
            // paths call clearInputData.
            ViewFinder.frontImage = scenario.frontImage;
            ViewFinder.backImage = scenario.backImage;

            Intent intent = new Intent(context, CameraPermissionsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // cameraID carries scenario.page, which is -1 when no camera was chosen.
            intent.putExtra("cameraID", demoCameraId);
            intent.putExtra("new_ui", true);
            intent.putExtra("camActivityType", CaptureActivity3.class);
            context.startActivity(intent);
            // cameraActive is set only after a launch that succeeded; cleanup clears it.
            cameraActive = true;
        } catch (Exception e) {
            ((Logger2) logger).exception(e);
            clearInputData();
            callback.onResult(4, null, new DocumentReaderException(e));
            cleanup();
        }
    }
}
