/*
 * Runs the camera screen that scans documents. It opens a camera fragment and passes each preview
 * frame through the gates in onFrame2 before sending it to the recognition engine. onResult then
 * reads the engine's answer and either updates the hints, starts a flash or hologram sequence,
 * moves to the next page or finishes the activity. The shared sessionState holds the frame
 * pipeline: lastFrame is the newest converted frame, processingFrame is the frame in the engine,
 * and readyForFrame decides whether another frame may be sent. With BLE or chameleon lighting,
 * onFrame2 collects UV, white and infrared frames and passes the whole series to
 * recognizeSerialImages. Sensor and orientation callbacks set rotationMode, which drives frame
 * rotation, crop mapping, touch mapping and video re-encoding.
 */
package com.ralnevio.documentreader.api;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import callbacks.ResultCallback;
import camera.Camera1Fragment;
import camera.Camera2Fragment;
import app.preview.CameraFragment;
import camera.CameraListener;
import app.faces.FaceFinder;
import app.feedback.FaceFrameDetector;
import app.util2.AppHelper;
import image.DocImage;
import logging.Logger2;
import app.docreader.params.ProcessParams;
import app.request.OneShotRequest;
import app.request.ScanParams;
import app.result.Batch;
import app.result.DocumentResult;
import app.result.FeatureItem;
import app.result.FeatureResponse;
import app.result.ImageSpec;
import app.result.Page;
import app.result.PageField;
import app.result.ScanResult;
import app.support3.AppResourceHelper;
import app.ui.TaskCallback;
import ui.VideoFileHandler;
import app.camera.DocumentUtils;
import app.video.VideoEncoder;

import org.json.JSONObject;

/**
 * One object takes preview frames (CameraListener), sensor events (SensorEventListener) and engine
 * results (ResultCallback), so all three paths meet on the same fields. The runnables, callbacks
 * and listeners created below each receive this activity, and most fields are public, so those
 * helpers can read and change the capture state.
 */
public class CaptureActivity3 extends BaseBleActivity
        implements CameraListener, MarkerInterface, SensorEventListener, ResultCallback {
    /**
     * Static monitor, so every instance of the activity shares it. It wraps the skipped-frame
     * counter in onFrame2, the deviceMoving updates in onSensorChanged, the status and pageIndex
     * step in startNextPage, and the lastFrame/readyForFrame pair in clearPendingFrame.
     */
    public static final Object frameLock = new Object();
    public GestureDetector gestureDetector;
    public long flashStartTime;
    /**
     * Result of the latest page when onResult hands over to a further page. The skip-page and exit
     * buttons copy it back into the reader's results before finishing, so those exits return what
     * was read so far.
     */
    public ScanResult lastPageResult;
    /**
     * Scenario name saved by onCreate before it swaps the session scenario to "Locate" in
     * manual-capture mode. finishWithResult writes it back, and so does onResult when the locate
     * pass reports success. It stays null when no swap happened, and then nothing is restored.
     */
    public String savedScenario;
    public boolean exitRequested;
    /**
     * Set just before onFrame2 replaces the camera fragment with one on the infrared camera. The
     * next onCameraSwitched then keeps the current video encoder instead of recreating it, and
     * clears the flag.
     */
    public boolean fragmentSwitchPending;
    /**
     * ISO and exposure time read when hologram mode starts in onResult. restoreCameraState writes
     * them back when it ends; either may be null if the camera did not report it, and then that
     * setting is left alone.
     */
    public Integer savedIso;
    public RelativeLayout overlayLayout;
    public Float savedExposureTime;
    // Camera layout position (Y in portrait, X otherwise) taken once before the preview layout is done.
    public Float pendingExposure;
    public RelativeLayout cameraLayout;
    public ScheduledExecutorService scheduledExecutor;
    public View cameraPreviewHolder;
    public DocumentCaptureFragment cameraUi;
    public int cameraCount;
    public boolean newUiEnabled;
    /**
     * 0 is automatic capture. 1 and 2 are the manual modes: onFrame2 treats both as manual,
     * startVideoEncode records only in 0, and onCreate picks 2 whenever the scenario has no
     * autoScan. Pressing capture in mode 1 switches to 0.
     */
    public int captureMode;
    /**
     * View visibility constants for the top (main) and bottom (hint) panels, set from
     * currentStatus in onBleConnected. showMessage reapplies them every time it writes text.
     */
    public int topPanelVisibility;
    public int bottomPanelVisibility;
    /**
     * Linear-acceleration components from the previous accepted sample. onSensorChanged compares
     * their sum with the new sample's sum to decide whether the device is moving.
     */
    public float lastAccelX;
    public float lastAccelY;
    public float lastAccelZ;
    public boolean deviceMoving;
    /**
     * True while a page-flip hint plays; onFrame2 drops frames during that time. startNextPage
     * sets it, setPreviewPaused(false) and setupCaptureUi clear it.
     */
    public boolean animationPaused;
    /**
     * Locks for customer status text. While newMainStatus (or newHint) is true, showMessage
     * refuses to replace the main (or hint) text, so a status string from currentStatus stays on
     * screen over the built-in hints.
     */
    public boolean newMainStatus;
    public boolean newHint;
    /**
     * Holds the return value of showAssistImage. Once it is true, setupCaptureUi no longer shows
     * the intro image on later calls.
     */
    public boolean flashRequested;
    public boolean cameraReady;
    public boolean motionAnimationShown;
    public boolean flashlightOn;
    /**
     * Set by the first successful onCameraSwitched. setupCaptureUi only lays out offsets and the
     * intro image once it is set, and handleOrientation only restarts recording when it is set.
     */
    public boolean cameraStarted;
    /**
     * Set by handleProcessingFinished when another page is expected. startNextPage does nothing
     * unless this is set, and clears it, so one flip runs per finished page.
     */
    public boolean pageFlipPending;
    /**
     * Makes the next handleOrientation call apply a rotation even when it equals the current one.
     * onResume sets it for orientation mode 2.
     */
    public boolean forceOrientationUpdate;
    /**
     * Set once startFlashingIfNeeded gets past its checks. On the BLE path it blocks any further
     * flashing request for this activity.
     */
    public boolean flashingStarted;
    public ImageSpec currentScenario;
    /**
     * Frame shape name from DocumentUtils.resolveCaptureMode, or "max"/"id1" from the change-frame
     * button. "none" turns off crop computation and hides the change-frame button. It must be
     * non-null because equals is called on it.
     */
    public String frameMode;
    public SensorManager sensorManager;
    public Sensor linearAccelSensor;
    public Sensor lightSensor;
    public Sensor accelerometerSensor;
    public OrientationListener orientationListener;
    public FaceFrameDetector frameRecognizer;
    public ScaleGestureDetector scaleDetector;
    /**
     * -1 until orientation is known, then 0, 1 or 2. handleOrientation maps sensor angles of
     * roughly 65–155 degrees to 1 and 205–295 degrees to 2; onResume sets it directly when
     * rotation is fixed.
     */
    public int rotationMode = -1;
    public int previousRotationMode = -1;
    /**
     * Sensor angle at which the last rotation was applied. handleOrientation ignores a new
     * rotation unless the angle moves more than 15 degrees from it, which stops flicker near the
     * borders.
     */
    public int initialSensorAngle = -1;
    /**
     * Index into results.fieldList for the page being scanned. startNextPage increments it, so
     * onResult reads the next page's entry.
     */
    public int pageIndex = 0;
    public long lastAccelTime = 0L;
    /**
     * State shared between the frame thread, the engine callbacks and the UI; it lives as long as
     * the activity.
     */
    public final ProcessingOptions sessionState = new ProcessingOptions();
    /**
     * True between the lock done by configureCamera(true, true) in startFlashingIfNeeded and the
     * later unlock calls in onFrame2.
     */
    public boolean cameraSettingsLocked = false;
    public boolean activityDestroyed = false;
    /**
     * Set by the exit button and by back press. After that, onResult returns at once and onFrame2
     * stops sending frames.
     */
    public boolean captureCancelled = false;
    /**
     * Time at which the last camera change began. It is only used to log how long the switch and
     * the first infrared frame took.
     */
    public long cameraSwitchStartMs = System.currentTimeMillis();
    public long fullAuthTimeMs = 0L;
    /**
     * Id of the infrared camera, or -1 when there is none. onCreate sets it: chameleon devices
     * probe their cameras, WP7 devices use 2. It drives the light value, the mask rule and the
     * FullAuth series.
     */
    public int infraredCameraId = -1;
    public final Object stateLock = new Object();
    /**
     * Time of the first result after a page starts, or -1. Once results keep lacking a document
     * for more than 3000 ms after it, onResult asks the camera to focus on the frame centre;
     * startNextPage resets it.
     */
    public long firstNoDocumentTime = -1L;
    public Float lastLightLevel = null;
    public final CaptureErrorListener resultListener = new CaptureErrorListener(this);
    public final TaskCallback uiCallback = new TaskCallback(this, 2);
    public final CaptureGestureListener gestureListener = new CaptureGestureListener(this, 0);
    public final CaptureZoomListener scaleListener = new CaptureZoomListener(this);
    /**
     * Single instances that are reused: showMessage and onResult remove and repost the same object
     * on mainHandler, so a new post cancels a pending one instead of stacking.
     */
    public final CaptureActionRunnable hintRemoveTask = new CaptureActionRunnable(this, 0);
    public final CaptureTask topHintTask = new CaptureTask(this, 2);
    public final CaptureActionRunnable resultHintTask = new CaptureActionRunnable(this, 1);
    public final CaptureActionRunnable infoMessageTask = new CaptureActionRunnable(this, 2);
    public final DeviceEventHandler torchCallback = new DeviceEventHandler(this, 0);

    /**
     * Static helper that takes the activity explicitly. It puts the processing text in the main
     * panel, shows the loading view and starts the capture animation, in that order.
     */
    public static void startProcessing(CaptureActivity3 activity) {
        activity.showMessage(activity.getString(R.string.strProcessingDocument), true, 0);
        activity.cameraUi.setLoadingVisible(true);
        activity.cameraUi.playCaptureAnimation();
    }

    /**
     * Hands a finished video file to the app. It reads the callback the reader holds and returns
     * if it is absent. Otherwise it casts the callback to VideoFileHandler, so a registered
     * callback of another type throws ClassCastException here. The session id is read on the
     * calling thread; onVideoEncoded then runs on a new single-thread executor.
     */
    public static void processImageFile(File file) {
        ResultCallback callback;
        if (DocumentReaderImpl.getInstance().callbackRef != null) {
            callback = (ResultCallback) DocumentReaderImpl.getInstance().callbackRef.get();
        } else {
            callback = null;
        }
        if (callback != null) {
            String sessionId = DocumentReaderImpl.getInstance().sessionId.toString();
            VideoFileHandler fileHandler = (VideoFileHandler) callback;
            Executors.newSingleThreadExecutor()
                    .execute(() -> fileHandler.onVideoEncoded(sessionId, file));
        }
    }

    @Override
    public final void startVideoEncode() {
        // Records only when isEnabledFlag is on and sensorOrientation is known, in automatic mode,
        // and when no encoder exists yet. Callers that need a new encoder after a rotation or
        // camera change first release and null recordingState.
        if (DocumentUtils.isEnabledFlag() && sensorOrientation != -1) {
            // video is recorded only in automatic capture mode
            if (captureMode != 0) return;
            if (recordingState == null) {
                recordingState = new VideoEncoder(this, DocumentReaderImpl.getInstance().videoPath, false);
                super.startVideoEncode();
                recordingState.start(new CaptureCallbacks(this, 0));
                isRecording = true;
            }
        }
    }

    @Override
    public final void releaseBleDevice() {
        // Turns off all BLE lights first. In chameleon mode, each sysfs LED is written to 0 only
        // when its flag says it is on, and the flag is cleared before the write, so calling this
        // again skips the writes.
        BLEWrapper wrapper = bleWrapper;
        if (wrapper != null) wrapper.requestTurnOffAll();
        if (DocumentUtils.usesChameleonMode()) {
            if (AppResourceHelper.isCapturing) {
                AppResourceHelper.isCapturing = false;
                AppHelper.writeIntToFile("/sys/class/leds/ir_led/brightness", 0, 0);
            }
            if (AppResourceHelper.isRunning) {
                AppResourceHelper.isRunning = false;
                AppResourceHelper.isFlashOn = false;
                AppHelper.writeIntToFile("/sys/class/leds/uv_led/brightness", 0, 0);
            }
        }
        super.releaseBleDevice();
    }

    @Override
    public final DeviceEventHandler getReaderController() {
        return torchCallback;
    }

    @Override
    public final boolean checkReaderReady() {
        // Checks run in order and stop at the first failure: the base check, then the permission
        // and camera-availability extras (a missing extra counts as true), and last the scenario
        // check. A failed extra finishes with result 4 and error 29 or 30; a bad scenario calls
        // cleanup instead.
        if (!super.checkReaderReady()) return false;

        Intent intent = getIntent();
        if (intent != null) {
            if (!intent.getBooleanExtra("PermissionGranted", true)) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Don't have permissions to use camera");
                finishWithResult(4, new DocumentReaderException(29,
                        getString(R.string.strApplicationDoNotHavePermission)));
                return false;
            }
            if (!intent.getBooleanExtra("AnyCameraAvailable", true)) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Camera is not available");
                finishWithResult(4, new DocumentReaderException(30,
                        getString(R.string.strCameraUnavailable)));
                return false;
            }
        }

        if (!DocumentUtils.checkScenarioAvailable(DocumentReaderImpl.getInstance().pendingCallback)) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Scenario is invalid");
            DocumentReaderImpl.getInstance().cleanup();
            return false;
        }
        return true;
    }

    @Override
    public final void onBleConnected() {
        if (cameraUi == null) return;
        String main = DocumentReaderImpl.getInstance().currentStatus.mainStatus;
        if (main != null) {
            // The lock is dropped before showMessage so the custom text can pass it, then set
            // again so built-in hints cannot overwrite it. The pending hide task is cancelled only
            // when no lock was held before.
            if (!newMainStatus) mainHandler.removeCallbacks(topHintTask);
            newMainStatus = false;
            showMessage(main, true, 0);
            newMainStatus = true;
        } else {
            newMainStatus = false;
        }
        String second = DocumentReaderImpl.getInstance().currentStatus.hint;
        if (second != null) {
            if (!newHint) mainHandler.removeCallbacks(hintRemoveTask);
            newHint = false;
            showMessage(second, false, 0);
            newHint = true;
        } else {
            newHint = false;
        }
        if (DocumentReaderImpl.getInstance().currentStatus.topVisible) {
            topPanelVisibility = View.VISIBLE;
        } else {
            topPanelVisibility = View.INVISIBLE;
        }
        cameraUi.setStatusVisibility(topPanelVisibility, true);
        // When the bottom panel is hidden, any pending hintRemoveTask is cancelled so it does not
        // run against a hidden panel.
        if (!DocumentReaderImpl.getInstance().currentStatus.bottomVisible) {
            mainHandler.removeCallbacks(hintRemoveTask);
            bottomPanelVisibility = View.INVISIBLE;
        } else {
            bottomPanelVisibility = View.VISIBLE;
        }
        cameraUi.applyCustomization(DocumentReaderImpl.getInstance().currentStatus.customJson);
        cameraUi.setStatusVisibility(bottomPanelVisibility, false);

        int defaultStatusTextColor = newUiEnabled ? Color.BLACK : Color.WHITE;

        String colorHexString = DocumentReaderImpl.getInstance().currentStatus.colorText;
        int statusTextColor = defaultStatusTextColor;
        if (colorHexString != null && !colorHexString.isEmpty()) {
            try {
                statusTextColor = Color.parseColor(colorHexString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        cameraUi.setStatusTextColor(statusTextColor, true);

        Typeface defaultStatusTypeface = Typeface.DEFAULT;
        Typeface statusTypeface = DocumentReaderImpl.getInstance().currentStatus.mainTypeface != null ?
                DocumentReaderImpl.getInstance().currentStatus.mainTypeface :
                defaultStatusTypeface;
        cameraUi.setStatusTypeface(statusTypeface, true);

        int defaultStatusTextSize = newUiEnabled ? 20 : 14;
        // Example: mainTextSize 6 is below 8 and is ignored, giving 20 in the new UI or 14 in the
        // old one; mainTextSize 18 is used as is.
        int statusTextSize = (DocumentReaderImpl.getInstance().currentStatus.mainTextSize != null &&
                DocumentReaderImpl.getInstance().currentStatus.mainTextSize >= 8) ?
                DocumentReaderImpl.getInstance().currentStatus.mainTextSize :
                defaultStatusTextSize;
        cameraUi.setStatusTextSize(statusTextSize, true);

        int defaultStatusBackgroundColor = AppResourceHelper.getBackgroundColor(this,
                newUiEnabled);
        String statusBgColorHexString = DocumentReaderImpl.getInstance().currentStatus.background;
        // Unlike the other colors this starts at 0. A non-null empty string stays 0. A null string
        // gives 0 in the old UI and the theme background in the new UI. A bad hex string also
        // leaves 0.
        int statusBackgroundColor = 0;
        if (statusBgColorHexString != null && !statusBgColorHexString.isEmpty()) {
            try {
                statusBackgroundColor = Color.parseColor(statusBgColorHexString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        } else if (statusBgColorHexString == null) {
            statusBackgroundColor = !newUiEnabled ? 0 : defaultStatusBackgroundColor;
        }
        cameraUi.setStatusBackgroundTint(statusBackgroundColor, true);

        int defaultSecondaryTextColor = Color.WHITE;
        String secondaryTextColorString = DocumentReaderImpl.getInstance().currentStatus.secondaryColor;
        int secondaryTextColor = defaultSecondaryTextColor;
        if (secondaryTextColorString != null && !secondaryTextColorString.isEmpty()) {
            try {
                secondaryTextColor = Color.parseColor(secondaryTextColorString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        cameraUi.setStatusTextColor(secondaryTextColor, false);

        Typeface defaultSecondaryTypeface = Typeface.DEFAULT;
        Typeface secondaryTypeface = DocumentReaderImpl.getInstance().currentStatus.secondaryTypeface != null ?
                DocumentReaderImpl.getInstance().currentStatus.secondaryTypeface :
                defaultSecondaryTypeface;
        cameraUi.setStatusTypeface(secondaryTypeface, false);

        int defaultSecondaryTextSize = 14;
        int secondaryTextSize = (DocumentReaderImpl.getInstance().currentStatus.secondaryTextSize != null &&
                DocumentReaderImpl.getInstance().currentStatus.secondaryTextSize >= 8) ?
                DocumentReaderImpl.getInstance().currentStatus.secondaryTextSize :
                defaultSecondaryTextSize;
        cameraUi.setStatusTextSize(secondaryTextSize, false);

        // The secondary panel starts from the theme background in both UIs, so here a null or
        // empty string keeps that color rather than 0.
        int secondaryBackgroundColor = AppResourceHelper.getBackgroundColor(this, newUiEnabled);
        String secondaryBgHexString = DocumentReaderImpl.getInstance().currentStatus.secondaryBackground;
        if (secondaryBgHexString != null && !secondaryBgHexString.isEmpty()) {
            try {
                secondaryBackgroundColor = Color.parseColor(secondaryBgHexString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        cameraUi.setStatusBackgroundTint(secondaryBackgroundColor, false);

        int defaultAccentColor = AppResourceHelper.getBackgroundColor(this,
                newUiEnabled);
        String accentColorHexString = DocumentReaderImpl.getInstance().currentStatus.accent;
        int accentColor = defaultAccentColor;
        if (accentColorHexString != null && !accentColorHexString.isEmpty()) {
            try {
                accentColor = Color.parseColor(accentColorHexString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        cameraUi.setAccentColor(accentColor);
        cameraUi.setFlipDelay(DocumentReaderImpl.getInstance().currentStatus.hintDelay);

        int skipTextColor = getResources().getColor(R.color.skip_text); //default skip text color
        String skipTextColorString = DocumentReaderImpl.getInstance().currentStatus.skipTextColor;
        if (skipTextColorString != null && !skipTextColorString.isEmpty()) {
            try {
                skipTextColor = Color.parseColor(skipTextColorString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        cameraUi.setStrokeColor(skipTextColor);

        Typeface defaultSkipTypeface = Typeface.DEFAULT;
        Typeface skipTypeface = DocumentReaderImpl.getInstance().currentStatus.skipTypeface != null ?
                DocumentReaderImpl.getInstance().currentStatus.skipTypeface :
                defaultSkipTypeface;
        cameraUi.setCustomTypeface(skipTypeface);

        int defaultSkipTextSize = 20;
        int skipTextSize = (DocumentReaderImpl.getInstance().currentStatus.skipTextSize != null &&
                DocumentReaderImpl.getInstance().currentStatus.skipTextSize >= 8) ?
                DocumentReaderImpl.getInstance().currentStatus.skipTextSize :
                defaultSkipTextSize;
        cameraUi.setFrameAspect(skipTextSize);

        cameraUi.setCustomStatusStyle(getResources().getColor(R.color.regWhiteBackground));

        int progressColor = AppResourceHelper.getProgressColor(this,
                newUiEnabled);
        cameraUi.setProgressTint(progressColor);

        int pSize = AppResourceHelper.getDimensionPx(this);
        cameraUi.setProgressSize(pSize);

        // Negative or absent ratios become -1, which is passed on unchanged.
        double frameRatio = (DocumentReaderImpl.getInstance().currentStatus.cropRatio != null &&
                DocumentReaderImpl.getInstance().currentStatus.cropRatio >= 0) ?
                DocumentReaderImpl.getInstance().currentStatus.cropRatio :
                -1;
        cameraUi.setFrameRatio(frameRatio);

        double photoScale = (DocumentReaderImpl.getInstance().currentStatus.cardScale != null &&
                DocumentReaderImpl.getInstance().currentStatus.cardScale >= 0) ?
                DocumentReaderImpl.getInstance().currentStatus.cardScale :
                -1;
        cameraUi.cardScale = photoScale;

        Drawable defaultBackgroundImage =
                getResources().getDrawable(android.R.color.transparent, null);
        Drawable backgroundImage = DocumentReaderImpl.getInstance().currentStatus.backgroundImage != null ?
                DocumentReaderImpl.getInstance().currentStatus.backgroundImage :
                defaultBackgroundImage;
        ImageView.ScaleType defaultBackgroundScaleType = ImageView.ScaleType.CENTER_INSIDE;
        ImageView.ScaleType backgroundScaleType = DocumentReaderImpl.getInstance().currentStatus.backgroundScaleType != null ?
                DocumentReaderImpl.getInstance().currentStatus.backgroundScaleType :
                defaultBackgroundScaleType;
        cameraUi.setCustomFrameImage(backgroundImage, backgroundScaleType,
                DocumentReaderImpl.getInstance().currentStatus.backgroundMatrix);

        cameraUi.setCustomStatus(DocumentReaderImpl.getInstance().currentStatus.customStatus);

        double customStatusVisible = (DocumentReaderImpl.getInstance().currentStatus.customStatusVisible != null &&
                DocumentReaderImpl.getInstance().currentStatus.customStatusVisible >= 0) ?
                DocumentReaderImpl.getInstance().currentStatus.customStatusVisible :
                -1;
        cameraUi.setFrameAspect(customStatusVisible);

        // the mask is hidden on the infrared camera of special devices in service scenarios
        boolean backgroundAlphaSet;
        // In the new UI the mask is always on. In the old UI it follows showBackgroundMask, except
        // when all three hold: the scenario is Capture or FullAuth, the infrared camera is active,
        // and the device is WP7 or in chameleon mode. Example: FullAuth on the infrared camera of
        // a WP7 device turns the mask off whatever showBackgroundMask says.
        if (!newUiEnabled) {
            boolean isServiceRecognition = currentScenario.name.equals("Capture") ||
                    currentScenario.name.equals("FullAuth");
            boolean onInfraredCamera = camera.cameraId == infraredCameraId;
            boolean specialDevice = DocumentUtils.isWP7Device() || DocumentUtils.usesChameleonMode();
            backgroundAlphaSet = !(isServiceRecognition && onInfraredCamera && specialDevice) &&
                    DocumentReaderImpl.getInstance().currentStatus.showBackgroundMask;
        } else {
            backgroundAlphaSet = true;
        }
        float defaultBgAlpha;
        if (backgroundAlphaSet) {
            // The default alpha is 1.0 in the new UI and 0.3 in the old one. A custom maskAlpha
            // replaces it only within 0..1; 1.5 or -0.2 is ignored. With the mask off, alpha is 0.
            defaultBgAlpha = newUiEnabled ? 1.0F : 0.3F;
            Float resultAlpha = DocumentReaderImpl.getInstance().currentStatus.maskAlpha;
            if (resultAlpha != null && resultAlpha >= 0.0F && resultAlpha <= 1.0F)
                defaultBgAlpha = resultAlpha;
        } else {
            defaultBgAlpha = 0.0F;
        }
        cameraUi.setBackgroundMaskAlpha(defaultBgAlpha);

        int bgMaskColor = Color.BLACK;
        // New UI: a resource color, replaced by maskColor when non-null (an empty string goes to
        // parseColor, and its exception is logged). Old UI with the mask off: 0. Otherwise black,
        // replaced by a non-empty maskColor.
        if (newUiEnabled) {
            bgMaskColor = getResources().getColor(R.color.regMaskBackground);
            if (DocumentReaderImpl.getInstance().currentStatus.maskColor != null) {
                try {
                    bgMaskColor = Color.parseColor(DocumentReaderImpl.getInstance().currentStatus.maskColor);
                } catch (Exception e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
                }
            }
        } else if (!backgroundAlphaSet) {
            bgMaskColor = 0;
        } else {
            String bgHexString = DocumentReaderImpl.getInstance().currentStatus.maskColor;
            if (bgHexString != null && !bgHexString.isEmpty()) {
                try {
                    bgMaskColor = Color.parseColor(bgHexString);
                } catch (Exception e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
                }
            }
        }
        cameraUi.setBackgroundMaskColor(bgMaskColor);

        float defaultBorderWidth = newUiEnabled ? 40 : 10;
        float borderWidth = (DocumentReaderImpl.getInstance().currentStatus.borderWidth != null &&
                DocumentReaderImpl.getInstance().currentStatus.borderWidth >= 0) ?
                DocumentReaderImpl.getInstance().currentStatus.borderWidth :
                defaultBorderWidth;
        cameraUi.setBorderWidth(borderWidth);

        Paint.Cap defaultStrokeCap = Paint.Cap.ROUND;
        Paint.Cap strokeCap = DocumentReaderImpl.getInstance().currentStatus.strokeCap != null ?
                DocumentReaderImpl.getInstance().currentStatus.strokeCap :
                defaultStrokeCap;
        cameraUi.setStrokeCap(strokeCap);

        // Only a positive offsetY is used; null, zero or negative gives level 0.
        int zoomLevel = DocumentReaderImpl.getInstance().currentStatus.offsetY != null &&
                DocumentReaderImpl.getInstance().currentStatus.offsetY > 0 ?
                DocumentReaderImpl.getInstance().currentStatus.offsetY :
                0;
        cameraUi.setZoomLevel(zoomLevel);

        int defaultGuideline = newUiEnabled ? -1 : 1;
        // Accepted only within 0..2. Otherwise the default is -1 in the new UI and 1 in the old
        // one, so 2.5 gives 1 in the old UI.
        double guideline = (DocumentReaderImpl.getInstance().currentStatus.frameRatio != null &&
                DocumentReaderImpl.getInstance().currentStatus.frameRatio >= 0 &&
                DocumentReaderImpl.getInstance().currentStatus.frameRatio <= 2) ?
                DocumentReaderImpl.getInstance().currentStatus.frameRatio :
                defaultGuideline;
        cameraUi.setCropRatio(guideline);

        int defaultBorderThickness = (int) getResources().getDimension(
                newUiEnabled ? R.dimen.reg_crop_frame_thickness_new : R.dimen.reg_crop_frame_thickness);
        int borderThickness = defaultBorderThickness;
        Integer thickness = DocumentReaderImpl.getInstance().currentStatus.thickness;
        // thickness is in dp and is converted to pixels for the display, e.g. 3 dp at density 2.0
        // gives 6 px. Zero or less keeps the dimension resource.
        if (thickness != null && thickness > 0)
            borderThickness = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, thickness,
                    getResources().getDisplayMetrics());
        cameraUi.setBorderWidth(borderThickness);

        double minRatio = (DocumentReaderImpl.getInstance().currentStatus.minRatio != null &&
                DocumentReaderImpl.getInstance().currentStatus.minRatio >= 0 &&
                DocumentReaderImpl.getInstance().currentStatus.minRatio <= 2) ?
                DocumentReaderImpl.getInstance().currentStatus.minRatio :
                -1;
        cameraUi.defaultRatio = minRatio;

        double maxRatio = (DocumentReaderImpl.getInstance().currentStatus.maxRatio != null &&
                DocumentReaderImpl.getInstance().currentStatus.maxRatio >= 0 &&
                DocumentReaderImpl.getInstance().currentStatus.maxRatio <= 2) ?
                DocumentReaderImpl.getInstance().currentStatus.maxRatio :
                -1;
        cameraUi.minRatio = maxRatio;

        int defaultDisplayMode = 0;
        Integer displayModeValue = DocumentReaderImpl.getInstance().currentStatus.displayMode;
        // Only 0 and 1 are accepted; any other value, or null, gives 0.
        int displayMode = (displayModeValue != null &&
                displayModeValue >= 0 &&
                displayModeValue <= 1) ?
                displayModeValue :
                defaultDisplayMode;
        cameraUi.setDisplayMode(displayMode);

        int defaultAccentSize = 25;
        Integer accentSizeValue = DocumentReaderImpl.getInstance().currentStatus.accentSize;
        int accentSize = (accentSizeValue != null &&
                accentSizeValue > 0) ?
                accentSizeValue :
                defaultAccentSize;
        // accentSize is in dp (default 25 when absent or not positive) and is converted to pixels
        // before use.
        int squareSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, accentSize,
                getResources().getDisplayMetrics());
        cameraUi.setButtonsSize(squareSize);

        int defaultCrossImage = newUiEnabled ? R.drawable.reg_ic_close_black : 2131230987;
        Drawable crossDrawable = getResources().getDrawable(defaultCrossImage, null);
        Drawable crossImage = DocumentReaderImpl.getInstance().currentStatus.exitImage != null ?
                DocumentReaderImpl.getInstance().currentStatus.exitImage : crossDrawable;
        cameraUi.setExitImage(crossImage);

        int defaultSwapImage =
                newUiEnabled ? R.drawable.reg_camera_swap2 : 2131230971;
        Drawable swapDrawable =
                getResources().getDrawable(defaultSwapImage, null);
        Drawable swapImage =
                DocumentReaderImpl.getInstance().currentStatus.swapImage != null ?
                        DocumentReaderImpl.getInstance().currentStatus.swapImage : swapDrawable;
        cameraUi.setSwapCameraImage(swapImage);

        // The light button image follows the flash's current state, not a stored flag, so it
        // matches after the camera is reopened.
        if (camera.isFlashEnabled())
            cameraUi.setLightImage(AppResourceHelper.getFlashOnDrawable(this, newUiEnabled));
        else cameraUi.setLightImage(AppResourceHelper.getFlashOffDrawable(this, newUiEnabled));

        cameraUi.setChangeFrameImage(getButtonDrawable(frameMode));

        int defaultCaptureImage =
                newUiEnabled ? R.drawable.reg_capture_selector : 2131230975;
        Drawable captureDrawable =
                getResources().getDrawable(defaultCaptureImage, null);
        Drawable captureImage =
                DocumentReaderImpl.getInstance().currentStatus.captureImage != null ?
                        DocumentReaderImpl.getInstance().currentStatus.captureImage : captureDrawable;
        cameraUi.setCaptureImage(captureImage);

        float defaultSquareSize = getResources().getDimension(newUiEnabled ?
                R.dimen.reg_img_button_big_size : R.dimen.reg_img_button_size);
        // A positive buttonSize is read as dp and converted to pixels. Otherwise the big or normal
        // dimension resource is used, chosen by the UI version.
        int squareSize2 = (int) ((DocumentReaderImpl.getInstance().currentStatus.buttonSize != null &&
                DocumentReaderImpl.getInstance().currentStatus.buttonSize > 0) ?
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        DocumentReaderImpl.getInstance().currentStatus.buttonSize,
                        getResources().getDisplayMetrics()) : defaultSquareSize);
        cameraUi.setButtonsSize(squareSize2);
    }

    @Override
    public final void onBleDisconnected() {
    }

    @Override
    public final boolean isBleServiceNeeded() {
        // True only when a BLE manager is available and the current scenario declares a flash.
        return DocumentUtils.isBleManagerAvailable() && currentScenario.hasFlash;
    }

    /**
     * Drops any pending frame and blocks new ones (readyForFrame false). It then clicks the light
     * button only when the flash state differs from the request, so asking for the current state
     * changes nothing. CaptureTask 6 is posted after 700 ms when turning on, 300 ms when turning
     * off.
     */
    public final void controlWhiteLight(boolean on) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("controlWhiteLight: " + on);
        clearPendingFrame(false);
        int delay = on ? 700 : 300;
        if (on && !camera.isFlashEnabled()) {
            cameraUi.triggerLightClick();
        } else if (!on && camera.isFlashEnabled()) {
            cameraUi.triggerLightClick();
        }
        mainHandler.postDelayed(new CaptureTask(this, 6), delay);
    }

    /**
     * Locks the buttons and stops the orientation, linear-acceleration and light listeners. The
     * accelerometer is not unregistered here, because onSensorChanged unregisters it after its
     * first reading.
     */
    public final void stopSensors() {
        cameraUi.setCaptureEnabled(false);
        cameraUi.setLightEnabled(false);
        cameraUi.setExitEnabled(false);
        cameraUi.disableSwapCamera();
        OrientationEventListener listener = orientationListener;
        if (listener != null) listener.disable();
        if (linearAccelSensor != null) sensorManager.unregisterListener(this, linearAccelSensor);
        if (lightSensor != null) sensorManager.unregisterListener(this, lightSensor);
    }

    /**
     * Turns a raw preview buffer into an ImageBuffer for the engine. It returns null before the
     * camera is ready, without a preview view, or when the bitmap conversion fails. light, when
     * non-zero, overrides the value createImageInfo chose; pageIndex marks which side of a series
     * the frame is.
     */
    public final ImageBuffer createFrameData(byte[] data, int light, int pageIndex) {
        if (!cameraReady) return null;

        CameraFragment fragment = camera;
        if (fragment == null || cameraUi == null) return null;
        if (fragment.previewView == null) return null;

        ScanParams scanParams;
        // With zoom support the buffer is decoded to a bitmap only to learn its real size, and
        // format 254 is reported. Otherwise the fragment's frame size is used with format 17.
        if (fragment.isZoomSupported()) {
            Bitmap bitmap = DocumentUtils.nv21ToBitmap(data, fragment.getMaxPreviewHeight(),
                    fragment.getMaxPreviewWidth());
            if (bitmap == null) return null; //cannot create previewFrame from cameraFrame

            scanParams = createImageInfo(bitmap.getWidth(), bitmap.getHeight(), 254);
        } else {
            int frameWidth = fragment.getFrameWidth();
            int frameHeight = fragment.getFrameHeight();
            fragment.getPreviewFormat();
            scanParams = createImageInfo(frameWidth, frameHeight, 17);
        }

        if (light != 0) scanParams.light = light;

        scanParams.resolutionType = fragment.isZoomSupported() ? 1 : 0;
        scanParams.checkFlag = isBleReadyForCapture();

        fragment.getPreviewFormat();

        scanParams.mode = 17;
        computeCropRect(scanParams);

        // rotation of the frame relative to the camera, in quarter turns
        int rotationVar = (DocumentUtils.getRotationDegrees(rotationMode) -
                fragment.cameraOrientation) / 90;
        if (rotationVar < 0) rotationVar *= -1;
        if (rotationVar == 4) rotationVar = 0;

        final ImageBuffer imgBuffer = new ImageBuffer();
        // Arrays.copyOf gives the buffer its own copy, so later writes to the caller's array do
        // not change a stored frame.
        imgBuffer.data = ByteBuffer.wrap(Arrays.copyOf(data, data.length));
        imgBuffer.image = scanParams;
        imgBuffer.exposure = 0;
        imgBuffer.pageIndex = pageIndex;
        imgBuffer.rotation = rotationVar;
        return imgBuffer;
    }

    public final DocImage[] recognizeFrame(final ByteBuffer imageYUV, final int width,
                                           final int height, final int light, final int angle) {
        // Returns null unless the scenario asks for face detection. The detector is created on
        // first use with the application context and kept until onDestroy.
        if (!currentScenario.faceDetection) return null;
        if (frameRecognizer == null) frameRecognizer = new FaceFrameDetector(getApplicationContext());
        return frameRecognizer.detectFaces(imageYUV, width, height, light, angle, 0);
    }

    public final Point convertTouchPoint(float touchX, float touchY) {
        // Maps a point given relative to the crop frame into preview coordinates for tap-to-focus.
        // It returns null when touch focus is off or there is no frame rect. Rotation 1 counts
        // back from the right and bottom edges, rotation 2 counts from the left and top, rotation
        // 0 also rotates by the camera orientation, and any other value returns the raw point.
        if (!camera.isTouchFocusEnabled) return null;
        final Rect rect = cameraUi.getFrameRect();
        if (rect == null) return null;

        // Example: rect left 100, top 200, right 500, bottom 700 and a touch at (50, 80) give
        // (150, 280) for rotation 2 and (450, 620) for rotation 1.
        int pointX = rotationMode == 1 ? rect.right - (int) touchX : rect.left + (int) touchX;
        int pointY = rotationMode == 1 ? rect.bottom - (int) touchY : rect.top + (int) touchY;
        Point point = new Point((int) touchX, (int) touchY);
        if (rotationMode == 2 || rotationMode == 1) {
            point = new Point(pointX, pointY);
        } else if (rotationMode == 0) {
            final Point pointVar = new Point(pointX, pointY);
            CameraFragment fragment = camera;
            point = DocumentUtils.rotatePoint(pointVar, fragment.cameraOrientation, fragment.getPreviewHeight(),
                    camera.getPreviewWidth());
        }

        return point;
    }

    public final Drawable getButtonDrawable(String frameMode) {
        // "max" picks the max image; every other mode picks the min image. A custom drawable in
        // currentStatus takes precedence over the built-in resource.
        if (frameMode.equals("max")) {
            Drawable defaultDrawable = getResources().getDrawable(2131230989);
            return DocumentReaderImpl.getInstance().currentStatus.changeFrameMax != null ?
                    DocumentReaderImpl.getInstance().currentStatus.changeFrameMax :
                    defaultDrawable;
        }
        Drawable defaultDrawable = getResources().getDrawable(2131230998);
        return DocumentReaderImpl.getInstance().currentStatus.changeFrameMin != null ?
                DocumentReaderImpl.getInstance().currentStatus.changeFrameMin :
                defaultDrawable;
    }

    public final ScanParams createImageInfo(int width, int height, int format) {
        // Builds the image metadata for one frame. Chameleon mode counts as connected without
        // checking BLE.
        boolean chameleon = DocumentUtils.usesChameleonMode();
        boolean isBleConnected;
        if (!chameleon) {
            BLEWrapper wrapper = bleWrapper;
            isBleConnected = wrapper != null && wrapper.isConnected();
        } else {
            isBleConnected = true;
        }
        CameraFragment fragment = camera;
        // Light value is 24 on the infrared camera with BLE connected (or chameleon). Otherwise it
        // is 67108870 when the flash is on in hologram mode, and 6 in all other cases.
        int light = (fragment.cameraId == infraredCameraId && isBleConnected) ?
                24 :
                fragment.isFlashEnabled() && sessionState.hologramMode ?
                        67108870 :
                        6;
        int orientation = rotationMode;
        ScanParams scanParams = new ScanParams(width, height, format);
        Integer iso = fragment.getIso();
        Float frameDuration = fragment.getFrameDuration();
        Float exposureTime = fragment.getExposureTime();
        // Exposure values the camera does not report are stored as -1, and brightnessValue comes
        // from exposure, ISO and aperture together.
        scanParams.exposureTime = exposureTime != null ? exposureTime : -1.0;
        scanParams.frameDuration = frameDuration != null ? frameDuration : -1.0;
        scanParams.sensorSensitivity = iso != null ? iso : -1;
        scanParams.brightnessValue = DocumentUtils.computeScore(exposureTime, iso,
                fragment.getAperture());
        // Rotation is computed in one of two ways. When getCameraOrientation returns 2 it is the
        // screen degrees minus the sensor orientation, mod 360, where Java's % keeps the sign.
        // Otherwise it is the negated sum. Example: 90 and 90 give 0 in the first case and -180 in
        // the second.
        if (fragment.getCameraOrientation() == 2) {
            scanParams.rotation = (DocumentUtils.getRotationDegrees(orientation) -
                    fragment.cameraOrientation) % 360;
        } else {
            scanParams.rotation = -fragment.cameraOrientation -
                    DocumentUtils.getRotationDegrees(orientation);
        }
        scanParams.light = light;
        // Chameleon mode folds equal angles onto one value: -270 becomes 90, 270 becomes -90, and
        // -180 becomes 0.
        if (DocumentUtils.usesChameleonMode()) {
            if (scanParams.rotation == -270) scanParams.rotation = 90;
            else if (scanParams.rotation == 270) scanParams.rotation = -90;
            else if (scanParams.rotation == -180) scanParams.rotation = 0;
        }
        return scanParams;
    }

    public final CameraFragment createCameraFragment() {
        // Camera2Fragment when DocumentUtils picks API 2 for the scenario's size values; any other
        // result gets Camera1Fragment. onCreate uses the same check to count cameras, so the two
        // stay in step.
        int cameraApi = DocumentUtils.getCameraMode(
                DocumentUtils.getSecondaryValueOrDefault(currentScenario),
                DocumentUtils.getPrimaryValueOrDefault(currentScenario));
        return cameraApi == 2 ? new Camera2Fragment() : new Camera1Fragment();
    }

    public final void handleProcessingFinished(final ScanResult results, int resultCode) {
        // Hologram mode is ended first so the camera and hints are normal on either path below.
        if (sessionState.hologramMode) restoreCameraState();

        if (results != null) {
            Boolean multipageEnabled = DocumentReaderImpl.getInstance().sessionParams.multipageProcessing;
            // A positive configured page limit stops further pages. Example: limit 2 and
            // pagesCount 2 turn multipage off, so the activity finishes; with limit 0 there is no
            // cap.
            if (DocumentUtils.getConfiguredValueOrZero() > 0 &&
                    results.validity.opticalDetails.pagesCount >= DocumentUtils.getConfiguredValueOrZero())
                multipageEnabled = Boolean.FALSE;
            // Another page is expected only when all of these hold: the scenario is not
            // single-page, no explicit capture was requested, multipage processing is on, and
            // documentIndex is non-zero.
            if (!currentScenario.singlePageOnly && !sessionState.captureRequested && multipageEnabled != null &&
                    multipageEnabled && results.documentIndex != 0) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Visual Processing finished: More pages available for document");
                lastPageResult = results;
                DocumentReaderImpl.getInstance().finishWithError(2, null);
                DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
                // Tells the engine to start a new page with command 12106 and a JSON body holding
                // the current processParam. When the reader is not initialized this is only
                // logged.
                if (!reader.isInitialized()) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Start new page failed: DocumentReader not init");
                } else {
                    ProcessParams params = reader.sessionParams;
                    CoreProcessor core = reader.engine;
                    JSONObject object = new JSONObject();
                    AppHelper.putJson(object, "processParam", params.toJson());
                    core.processData(12106, null, object.toString());
                }
                cameraUi.setLoadingVisible(false);
                OrientationEventListener listener = orientationListener;
                if (listener != null && listener.canDetectOrientation())
                    orientationListener.disable();

                cameraUi.setCaptureEnabled(true);
                cameraUi.setLightEnabled(true);
                cameraUi.disableSwapCamera();

                // Marks that a page flip is owed, and unpauses processing so frames flow again
                // once startNextPage runs.
                pageFlipPending = true;

                sessionState.processingPaused = false;

                // A WP7 FullAuth page that ended on the infrared camera first reopens the start
                // camera and returns. pageFlipPending stays set, so the flip runs later when
                // setupCaptureUi reaches startNextPage.
                if (DocumentUtils.isWP7Device() && camera.cameraId == infraredCameraId &&
                        currentScenario.name.equals("FullAuth")) {
                    int startCameraId = DocumentUtils.getCameraIdFromIntent(this, currentScenario);
                    cameraSwitchStartMs = System.currentTimeMillis();
                    updateCameraFlags();
                    CameraFragment fragment = camera;
                    fragment.releaseCamera();
                    fragment.cameraId = startCameraId;
                    fragment.openCamera();
                    fragment.exposureStable = false;
                    fragment.isFocusing = false;
                    return;
                }
                startNextPage();
                return;
            }
        }

        finishVideoEncode();
        final ResultCallback pendingCallback = DocumentReaderImpl.getInstance().pendingCallback;
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Processing finished: closing CaptureActivity");
        sessionState.resultCode = resultCode;
        boolean isFinalState;
        // When a recording is still active, manual crop is on and the flag is enabled, the screen
        // is kept: camera stopped, processing hint shown, exit enabled, and isFinalState false, so
        // the activity is not finished below.
        VideoEncoder encoder = recordingState;
        if (encoder != null && encoder.status != 4 && isManualCropEnabled() &&
                DocumentUtils.isEnabledFlag()) {
            stopSensors();
            cameraUi.setLoadingVisible(true);
            cameraUi.setExitEnabled(true);
            final boolean useNewUi = newUiEnabled;
            final String message = getString(R.string.livenessProcessing_title_processing);
            showMessage(message, useNewUi, 0);
            CameraFragment fragment = camera;
            if (fragment != null) fragment.stopCamera();
            isFinalState = false;
        } else {
            isFinalState = true;
        }
        // With manual crop and a result, a package-limited "finishActivity" broadcast is sent, the
        // reader is cleaned up, and the crop screen is started with the stored callback. Otherwise
        // the activity finishes with the stored code, unless the recording branch above kept it
        // open.
        if (DocumentReaderImpl.getInstance().sessionParams.isManualCrop() && results != null) {
            DocumentReaderBase readerBase = DocumentReaderImpl.getInstance();
            final Intent intent = new Intent("finishActivity");
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
            readerBase.cleanup();
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Processing finished: start Manual Crop process");
            DocumentReaderImpl.getInstance().startCropImage(this, pendingCallback);
        } else {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Processing finished: skip manual crop, results is null: " + (results == null));
            if (isFinalState) finishWithResult(sessionState.resultCode, null);
        }
    }

    public final boolean isManualCropEnabled() {
        // True when backend parameters exist, unless locked mode is on while in capture mode 2.
        return DocumentReaderImpl.getInstance().sessionParams.backendParams != null &&
                (!DocumentReaderImpl.getInstance().settings.lockedMode || captureMode != 2);
    }

    public final boolean isBleReadyForCapture() {
        // Chameleon mode counts as connected; otherwise the BLE wrapper must exist and be
        // connected. The scenario must also need BLE.
        boolean bleConnected;
        if (!DocumentUtils.usesChameleonMode()) {
            BLEWrapper wrapper = bleWrapper;
            bleConnected = wrapper != null && wrapper.isConnected();
        } else {
            bleConnected = true;
        }
        return bleConnected && isBleServiceNeeded();
    }

    @Override
    public final void onFrame2(byte[] data) {
        // Feeds the base class first when the orientation used for recording is known. The rest is
        // a chain of gates that decides whether this frame is stored and possibly sent.
        if (sensorOrientation != -1) onFrame(data);

        boolean skipFrame = true;
        // After each camera change the counter restarts (onCameraSwitched), so the first three
        // frames of a new camera are dropped.
        if (sessionState.skippedFrames < 3) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Skipping frame " + sessionState.skippedFrames + " of 3");
            synchronized (frameLock) {
                sessionState.skippedFrames++;
            }
        } else if (sessionState.waitingIlluminator && camera.isFocusing && sessionState.motionCheckEnabled) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Focusing pause, ignoring");
        } else if (!sessionState.processingPaused && cameraReady) {
            // In the manual modes, frames are not processed while status is 1; skipFrame stays
            // true until a capture changes the status.
            boolean isManualCapture = captureMode == 1 || captureMode == 2;
            if (!isManualCapture || sessionState.status != 1) {
                if (sessionState.status == 0) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: Preview frame when completed already, ignoring");
                } else if (deviceMoving && sessionState.motionCheckEnabled) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: Device is moving, ignoring");
                } else if (animationPaused) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: Animation pause, ignoring");
                } else if (!captureCancelled) {
                    boolean brightnessValid = true;
                    // Only the first 9 entry matters, thanks to the break. Example: threshold 5.0
                    // and a computed brightness of 3.2 drop the frame and show the
                    // add-illumination hint. If either value is null, the check is skipped and the
                    // frame passes.
                    int[] checks = (int[]) DocumentReaderImpl.getInstance().sessionParams.imageQa.expectedPass;
                    if (checks != null) {
                        for (int propertyState : checks) {
                            // 9 is the brightness check
                            if (propertyState == 9) {
                                Integer iso = camera.getIso();
                                Float brightnessValue = DocumentUtils.computeScore(
                                        camera.getExposureTime(), iso, camera.getAperture());
                                Double threshold = (Double) DocumentReaderImpl.getInstance().sessionParams.imageQa.brightnessThreshold;
                                if (brightnessValue != null && threshold != null) {
                                    if (brightnessValue < threshold) {
                                        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Skip frame by brightness, current brightnessValue: " +
                                                brightnessValue + ", brightnessThreshold: " + threshold);
                                        showInfoMessage(getString(R.string.strIqBrightness) + ": "
                                                + brightnessValue);
                                        boolean useNewUi = newUiEnabled;
                                        showMessage(getString(R.string.hint_addIllumination),
                                                useNewUi, 0);
                                        brightnessValid = false;
                                    }
                                } else
                                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Skip brightness check, brightnessValue=" + brightnessValue + ", brightnessThreshold=" + threshold);
                                break;
                            }
                        }
                    }
                    skipFrame = !brightnessValid;
                } else {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: Processing canceled");
                }
            }
        }

        if (skipFrame) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Skip frame");
            return;
        }

        if (camera.exposureStable) ((Logger2) DocumentReaderImpl.getInstance().logger).log("exposure stable");
        // Every frame that gets this far replaces lastFrame, even if it is not sent now; onResult
        // later sends this newest frame.
        sessionState.lastFrame = createFrameData(data, 0, 0);
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: last frame saved to " +
                "memory");

        // A frame series is collected either during a manual flash capture that is ready for a
        // frame, or after the engine reported status 102.
        boolean detectCouple = (sessionState.manualFlashProcess && sessionState.readyForFrame) ||
                sessionState.status == 102;

        // For BLE scenarios the frame waits while the device is searching, or in states 0 or 1,
        // which the log calls connecting. Without a wrapper it also returns. Flashing may start
        // only in connection state 2.
        if (isBleServiceNeeded()) {
            boolean startFlash;
            if (DocumentUtils.usesChameleonMode()) {
                startFlash = detectCouple;
            } else {
                BLEWrapper wrapper = bleWrapper;
                if (wrapper == null) {
                    return;
                }
                boolean isSearching = wrapper.getConnectionState() == BLEWrapper.STATE_SEARCHING;
                if (isSearching) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Searching BLE device, pausing");
                    return;
                }
                boolean isConnecting = bleWrapper.getConnectionState() == 1 ||
                        bleWrapper.getConnectionState() == 0;
                if (isConnecting) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("BLE device is connecting, pausing");
                    return;
                }
                startFlash = detectCouple &&
                        bleWrapper.getConnectionState() == 2;
            }
            // When a series is wanted and a UV frame is still missing, a successful flash start
            // ends this frame; later frames fill in the series.
            if (startFlash && (sessionState.uvFrame == null || sessionState.uvFrameSecond == null) &&
                    startFlashingIfNeeded())
                return; //wait for UV\White image
        }

        if (!camera.isPreviewReady() || !camera.isPreviewRunning()) return;
        if (detectCouple) {
            if (!sessionState.readyForFrame) {
                return;
            }

            // While UV light runs, the first missing UV frame is stored as page 0 and camera
            // settings are unlocked, or else the second as page 1. Storing the second UV clears
            // the white frame so the white one is taken after it. Without UV light, the white
            // page-1 frame is stored.
            if (DocumentUtils.usesChameleonMode() && AppResourceHelper.isRunning ||
                    bleWrapper.isFlashing()) {
                if (sessionState.captureUvFirst && sessionState.uvFrame == null) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("processFindingCoupleImages: " +
                            "Stored UV Image with pageIndex: 0");
                    sessionState.uvFrame = createFrameData(data, 128, 0);
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("Unlock camera settings");
                    camera.configureCamera(false, false);
                    cameraSettingsLocked = false;
                } else if (sessionState.captureUvSecond && sessionState.uvFrameSecond == null) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("processFindingCoupleImages: " +
                            "Stored UV Image with pageIndex: 1");
                    sessionState.uvFrameSecond = createFrameData(data, 128, 1);
                    sessionState.whiteFrame = null;
                }
            } else if (sessionState.captureWhiteSecond && sessionState.whiteFrame == null) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("processFindingCoupleImages: " +
                        "Stored White with pageIndex: 1");
                sessionState.whiteFrame = createFrameData(data, 6, 1);
            }

            // The series moves on only once both UV frames and the white frame exist.
            if (!(sessionState.uvFrame != null && sessionState.uvFrameSecond != null && sessionState.whiteFrame != null)) {
                return;
            }

            sessionState.mainFrame = sessionState.processingFrame;

            // Devices that are neither WP7 nor chameleon send the four frames at once. Otherwise
            // status 103 is set, left or full infrared lighting is requested, and the camera
            // fragment is swapped to the infrared camera; the infrared frames are collected in the
            // 103 branch below.
            if (!DocumentUtils.isWP7Device() && !DocumentUtils.usesChameleonMode()) {
                cameraUi.setLoadingVisible(true);
                recognizeSerialImages(sessionState.processingFrame, sessionState.uvFrame,
                        sessionState.uvFrameSecond, sessionState.whiteFrame);
            } else {
                sessionState.status = 103;
                if (DocumentReaderImpl.getInstance().sessionParams.scenario.equals("Test3")) {
                    sessionState.mainFrame = sessionState.lastFrame;
                    if (!DocumentUtils.usesChameleonMode()) {
                        bleWrapper.requestFlashingFullIR();
                    }
                } else if (!DocumentUtils.usesChameleonMode()) {
                    bleWrapper.requestFlashingLeftIR();
                }
                sessionState.manualFlashProcess = false;
                sessionState.captureRequested = false;
                fragmentSwitchPending = true;

                // The new fragment gets the same tag, size and zoom settings as the one built in
                // onCreate, so later lookups by tag find it.
                camera = createCameraFragment();
                Bundle cameraArgs = new Bundle();
                cameraArgs.putInt("cameraID", infraredCameraId);
                camera.setArguments(cameraArgs);

                final androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
                final androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.cameraUi, camera, "cameraFragmentTag");
                transaction.commit();

                updateCameraFlags();

                CameraFragment fragment = camera;
                int width = DocumentUtils.getSecondaryValueOrDefault(currentScenario);
                int height = DocumentUtils.getPrimaryValueOrDefault(currentScenario);
                if (width > 0) fragment.desiredWidth = width;
                if (height > 0) fragment.desiredHeight = height;

                camera.setZoom(DocumentReaderImpl.getInstance().settings.zoomLevel);
                camera.captureImageMode = Build.VERSION.SDK_INT < 26 ? 4 : 3;
            }
            sessionState.motionCheckEnabled = true;
        } else {
            int status = sessionState.status;
            if (status == 1) {
                // Test and Test2 on the infrared camera end right away with a synthetic page
                // (order 25) whose field 3 holds the ms since flashing began.
                if (camera.cameraId == infraredCameraId &&
                        (DocumentReaderImpl.getInstance().sessionParams.scenario.equals("Test") ||
                                DocumentReaderImpl.getInstance().sessionParams.scenario.equals("Test2"))) {
                    sessionState.status = 0;
                    if (DocumentReaderImpl.getInstance().results == null) {
                        DocumentReaderImpl.getInstance().results = new ScanResult();
                    }
                    final long endTime = System.currentTimeMillis();
                    DocumentReaderImpl.getInstance().results.pageContainer = new Batch();
                    Page page = new Page();
                    page.order = 25;
                    PageField field = new PageField();
                    field.id = 3;
                    field.name = "Time: " + (endTime - flashStartTime) + " ms";
                    page.fields.add(field);
                    if (DocumentReaderImpl.getInstance().results.pageContainer == null) {
                        DocumentReaderImpl.getInstance().results.pageContainer = new Batch();
                    }
                    DocumentReaderImpl.getInstance().results.pageContainer.pending.add(page);
                    finishWithResult(0, null);
                    return;
                }
                // The normal path: lastFrame goes to the engine only when no frame is already in
                // flight.
                if (sessionState.readyForFrame) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("onFrame: starting frame processing from camera");
                    recognizeImageProcessing(sessionState.lastFrame);
                }
            } else if (camera.cameraId == infraredCameraId && status == 103) {
                if (DocumentReaderImpl.getInstance().sessionParams.scenario.equals("Test3")) {
                    sessionState.status = 0;
                    long endTime = System.currentTimeMillis();
                    DocumentReaderImpl.getInstance().results.pageContainer = new Batch();
                    Page page = new Page();
                    page.order = 25;
                    PageField field = new PageField();
                    field.id = 3;
                    field.name = "Time: " + (endTime - flashStartTime) + " ms";
                    page.fields.add(field);
                    DocumentReaderImpl.getInstance().results.pageContainer.pending.add(page);
                    bleWrapper.requestTurnOffAll();
                    camera.stopCamera();
                    finishWithResult(0, null);
                    return;
                }

                // First infrared frame: stored as the left frame with light 8, then right infrared
                // lighting is requested and processing pauses until CaptureTask 5 runs 100 ms
                // later. irLeftFrame is the same object as lastFrame, so the light change shows
                // there too.
                if (sessionState.irLeftFrame == null) {
                    long currentTime = System.currentTimeMillis();
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("first IR frame, ms: " + (currentTime - cameraSwitchStartMs));
                    camera.configureCamera(false, true);
                    sessionState.irLeftFrame = sessionState.lastFrame;
                    sessionState.irLeftFrame.image.light = 8;
                    if (!DocumentUtils.usesChameleonMode()) {
                        bleWrapper.requestFlashingRightIR();
                    }

                    sessionState.processingPaused = true;
                    mainHandler.postDelayed(new CaptureTask(this, 5), 100L);
                } else if (sessionState.irRightFrame == null) {
                    fullAuthTimeMs = System.currentTimeMillis() - flashStartTime;
                    String fullAuthTime = "Time: " + fullAuthTimeMs + " ms";
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("FullAuth time: " + fullAuthTime);

                    sessionState.irRightFrame = sessionState.lastFrame;
                    sessionState.irRightFrame.image.light = 16;
                    sessionState.processingPaused = true;
                    cameraUi.setLoadingVisible(true);

                    CameraFragment fragment = camera;
                    if (fragment != null) {
                        fragment.configureCamera(false, false);
                        cameraSettingsLocked = false;
                        if (DocumentUtils.usesChameleonMode()) {
                            if (AppResourceHelper.isCapturing) {
                                AppResourceHelper.isCapturing = false;
                                AppHelper.writeIntToFile("/sys/class/leds/ir_led/brightness",
                                        0, 0);
                            }
                        } else {
                            bleWrapper.requestTurnOffAll();
                        }
                        camera.stopCamera();
                    }

                    finishVideoEncode();
                    recognizeSerialImages(sessionState.mainFrame, sessionState.uvFrame, sessionState.uvFrameSecond,
                            sessionState.whiteFrame, sessionState.irLeftFrame, sessionState.irRightFrame);
                }
            }
        }
    }

    public final void toggleTorch() {
        // The new state is the opposite of the flash's live state, and the button image is set to
        // match.
        boolean enable = !camera.isFlashEnabled();
        camera.setFlashEnabled(enable);
        if (enable)
            cameraUi.setLightImage(AppResourceHelper.getFlashOnDrawable(this, newUiEnabled));
        else
            cameraUi.setLightImage(AppResourceHelper.getFlashOffDrawable(this, newUiEnabled));
    }

    public final void finishWithResult(int result, DocumentReaderException exception) {
        // sessionActive is cleared first, so any frame that arrives after this is not sent to the
        // engine. The saved scenario is written back after finishActivity.
        sessionState.sessionActive = false;
        DocumentReaderImpl.getInstance().finishActivity(this, result, exception);
        if (savedScenario != null)
            DocumentReaderImpl.getInstance().sessionParams.scenario = savedScenario;
    }

    public final void setPreviewPaused(boolean paused) {
        animationPaused = paused;
        // On unpause, the degrees for the current rotationMode are fed back through
        // handleOrientation.
        if (!paused) {
            handleOrientation(DocumentUtils.getRotationDegrees(rotationMode));
        }
    }

    public final void onButtonClick(int btnId) {
        // Skip page: hides the flip UI, ends recording and finishes with code 0 and the last
        // page's result.
        if (btnId == R.id.skipPageBtn) {
            cameraUi.hideFlipAnimations();
            cameraUi.hideSkipButton();
            cameraUi.setLoadingVisible(true);
            finishVideoEncode();
            DocumentReaderImpl.getInstance().results = lastPageResult;
            finishWithResult(0, null);
        } else if (btnId == R.id.swapCameraBtn) {
            final ImageSpec scenario = AppResourceHelper.getScenarioSpec(DocumentReaderImpl.getInstance().sessionParams.scenario);
            int count = cameraCount;
            CameraFragment fragment = camera;
            // The next camera id wraps to 0. Example: with 3 cameras and id 2 it becomes 0.
            // FullAuth also skips every camera whose lens type is 2.
            int nextCameraId = fragment.cameraId + 1;
            if (nextCameraId >= count) nextCameraId = 0;
            if (scenario.name.equals("FullAuth")) {
                while (fragment.getCameraLensType(this, nextCameraId) == 2) {
                    nextCameraId++;
                    if (nextCameraId >= count) nextCameraId = 0;
                }
            }

            cameraSwitchStartMs = System.currentTimeMillis();
            updateCameraFlags();
            CameraFragment currentFragment = camera;
            currentFragment.releaseCamera();
            currentFragment.cameraId = nextCameraId;
            currentFragment.openCamera();
            currentFragment.exposureStable = false;
            currentFragment.isFocusing = false;
            cameraUi.setLightImage(AppResourceHelper.getFlashOffDrawable(this, newUiEnabled));
            // The session is reset and the recording restarted, so no frames or video from the old
            // camera carry over.
            DocumentReaderImpl.getInstance().resetSession();
            VideoEncoder encoder = recordingState;
            if (encoder != null) {
                encoder.release();
                sensorOrientation = rotationMode;
                recordingState = null;
                startVideoEncode();
            }
        } else if (btnId == R.id.captureBtn) {
            // Pressing capture in mode 1 only switches to automatic capture. In the other modes it
            // stops sensors and marks an explicit capture. With BLE ready it arms a manual flash
            // series and clears the stored frames; otherwise it takes a still picture, unless one
            // is already in progress.
            if (captureMode == 1) {
                captureMode = 0;
                startVideoEncode();
                showPlaceDocumentHint();
            } else {
                stopSensors();
                sessionState.captureRequested = true;
                cameraUi.setCaptureEnabled(false);
                if (isBleReadyForCapture()) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).log("captureBtnClick - isManualWhiteUvProcess");
                    sessionState.manualFlashProcess = true;
                    sessionState.uvFrame = null;
                    sessionState.uvFrameSecond = null;
                    sessionState.whiteFrame = null;
                    sessionState.irLeftFrame = null;
                    sessionState.irRightFrame = null;

                    if (captureMode == 2) {
                        DocumentReaderImpl.getInstance().resetSession();
                    }
                    captureMode = 0;
                    showMessage(getString(R.string.strProcessingDocument), true, 0);
                } else {
                    CameraFragment fragment = camera;
                    CaptureCallbacks callback = new CaptureCallbacks(this, 1);
                    CaptureCallbacks listener = new CaptureCallbacks(this, 2);
                    if (!fragment.isTakingPicture) {
                        fragment.captureListener = listener;
                        fragment.requestFocusAndCapture(callback);
                    }
                }
            }
        } else if (btnId == R.id.exitBtn) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Click on close button");
            // Exit returns code 3 with the last page's result. captureCancelled makes late engine
            // callbacks return at once.
            exitRequested = false;
            videoStatus = 1;
            finishVideoEncode();
            DocumentReaderImpl.getInstance().results = lastPageResult;
            captureCancelled = true;
            finishWithResult(3, null);
        } else if (btnId == R.id.lightBtn) {
            toggleTorch();
        } else if (btnId == R.id.changeFrameBtn) {
            String resultMode = "max";
            // Toggles between "max" and the scenario's own mode. If resolving gives "max" again,
            // "id1" is used so the button still changes the frame.
            if (frameMode.equals("max")) {
                String nextFrameMode = DocumentUtils.resolveCaptureMode(
                        currentScenario,
                        DocumentReaderImpl.getInstance().sessionParams.isManualCrop(),
                        -1,
                        -1,
                        false);
                resultMode = "max".equals(nextFrameMode) ? "id1" : nextFrameMode;
            }
            frameMode = resultMode;
            cameraUi.setChangeFrameImage(getButtonDrawable(resultMode));
            cameraUi.showStatusMessage(frameMode, false, -1);
        }
    }

    @Override
    public final void finish() {
        // Same guard as finishWithResult, for finishes that bypass it.
        sessionState.sessionActive = false;
        super.finish();
    }

    public final void handleTouchEvent(MotionEvent ev) {
        // Pinch zoom needs both the camera and the settings to allow zoom; taps always reach the
        // gesture detector.
        boolean touchManualEnabled = camera.isZoomEnabled &&
                DocumentReaderImpl.getInstance().settings.enableZoom;
        if (touchManualEnabled) {
            ScaleGestureDetector detector = scaleDetector;
            if (detector != null) detector.onTouchEvent(ev);
        }
        GestureDetector detector = gestureDetector;
        if (detector != null) detector.onTouchEvent(ev);
    }

    @Override
    public final void onResult(int action, ScanResult results, DocumentReaderException exception) {
        ((Logger2) DocumentReaderImpl.getInstance().logger)
                .log("onFrameProcessingCompleted: action, " + action + ", error: " +
                        exception + ", isActivityDestroyed: " + activityDestroyed);
        if (activityDestroyed || captureCancelled) {
            return;
        }
        sessionState.status = action;

        // End of a serial series: skip-page is re-enabled according to the settings.
        if (sessionState.serialProcessing) {
            sessionState.serialProcessing = false;
            boolean skipPageEnabled = DocumentReaderImpl.getInstance().settings.skipPageEnabled;
            DocumentCaptureFragment fragment = cameraUi;
            if (fragment != null) fragment.setSkipPageEnabled(skipPageEnabled);
        }

        //update current exposure debug info
        Integer iso = camera.getIso();
        Float exposure = camera.getExposureTime();
        StringBuilder debugInfo = new StringBuilder();
        if (iso != null) {
            debugInfo.append("iso: ");
            debugInfo.append(iso);
        }
        if (exposure != null) {
            debugInfo.append(" exp time: ");
            // Exposure is in seconds; it is scaled to nanoseconds before formatting, e.g. 0.02 s
            // becomes 20,000,000.
            debugInfo.append(DocumentUtils.formatExposure((long) (exposure.floatValue() * 1E09F)));
        }
        ImageBuffer processingFrame = sessionState.processingFrame;
        if (processingFrame != null) {
            ScanParams imageInfo = processingFrame.image;
            if (imageInfo != null && imageInfo.brightnessValue != null &&
                    (Double) DocumentReaderImpl.getInstance().sessionParams.imageQa.brightnessThreshold != null) {
                debugInfo.append("\n");
                debugInfo.append(getString(R.string.strIqBrightness));
                debugInfo.append(": ");
                debugInfo.append(sessionState.processingFrame.image.brightnessValue);
            }
        }

        showInfoMessage(debugInfo.toString());
        if (results != null && DocumentUtils.isEnabledFlag() &&
                DocumentReaderImpl.getInstance().sessionId != null) {
            results.label = DocumentReaderImpl.getInstance().sessionId.toString();
        }

        int status = sessionState.status;
        Handler mainHandler = this.mainHandler;
        CaptureActionRunnable hintTask = resultHintTask;

        // Statuses 0 and 6 end the page. In manual-capture mode this was the "Locate" pass: the
        // real scenario is restored, status returns to 1, and a still photo is taken. Otherwise
        // handleProcessingFinished decides between another page and finishing.
        if (status == 0 || status == 6) {
            mainHandler.removeCallbacks(hintTask);
            if (DocumentUtils.isManualCaptureEnabled()) {
                if (DocumentUtils.isManualCaptureEnabled()) {
                    String scenario = savedScenario;
                    if (scenario != null && !scenario.isEmpty()) {
                        DocumentReaderImpl.getInstance().sessionParams.scenario = savedScenario;
                        sessionState.status = 1;
                    }
                    stopSensors();
                    sessionState.captureRequested = true;
                    CameraFragment fragment = camera;
                    CaptureCallbacks callback = new CaptureCallbacks(this, 3);
                    CaptureCallbacks listener = new CaptureCallbacks(this, 4);
                    if (!fragment.isTakingPicture) {
                        fragment.captureListener = listener;
                        fragment.requestFocusAndCapture(callback);
                    }
                }
            } else {
                handleProcessingFinished(results, sessionState.status);
            }
            return;
        }

        if (status == 4) {
            finishVideoEncode();
            finishWithResult(4, exception);
            return;
        }

        // Statuses 1, 5 and 102 keep scanning. If a capture was requested meanwhile, this result
        // is dropped and a new frame is allowed.
        if (status == 1 || status == 5 || status == 102) {
            if (sessionState.captureRequested) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Skip analyzing core results");
                clearPendingFrame(true);
                sessionState.status = 1;
                return;
            }
            if (results != null) {
                CameraFragment fragment = camera;
                if (fragment != null) fragment.setAutoFocusEnabled(results.complete);
            }
            // 102 asks for a lit frame series: buttons are locked, stored series frames cleared,
            // and flashing started.
            if (action == 102) {
                cameraUi.setCaptureEnabled(false);
                cameraUi.setLightEnabled(false);
                sessionState.uvFrame = null;
                sessionState.uvFrameSecond = null;
                sessionState.whiteFrame = null;
                sessionState.irLeftFrame = null;
                sessionState.irRightFrame = null;
                sessionState.waitingIlluminator = DocumentReaderImpl.getInstance().settings.waitingIlluminator;
                startFlashingIfNeeded();
            } else {
                CameraFragment fragment = camera;
                // Only a camera with a flash reaches the hologram logic; without one, status
                // simply returns to 1.
                if (fragment != null && fragment.hasFlash()) {
                    int currentStatus = sessionState.status;
                    if (currentStatus == 1) {
                        // Status 1 while in hologram mode with the flash on ends the hologram step
                        // and returns.
                        if (sessionState.hologramMode && camera.isFlashEnabled()) {
                            restoreCameraState();
                            return;
                        }
                    } else if (currentStatus == 5) {
                        OrientationEventListener listener = orientationListener;
                        if (listener != null) listener.disable();
                        cameraUi.setCaptureEnabled(false);
                        cameraUi.setLightEnabled(false);
                        DocumentReaderImpl.getInstance().finishWithError(action, exception);
                        cameraUi.disableSwapCamera();
                        sessionState.motionCheckEnabled = false;
                        sessionState.waitingIlluminator = true;
                        if (!sessionState.hologramMode || !camera.isFlashEnabled()) {
                            sessionState.hologramMode = true;
                            camera.startPreview();
                            savedIso = camera.getIso();
                            savedExposureTime = camera.getExposureTime();
                            ((Logger2) DocumentReaderImpl.getInstance().logger).log("saveCameraState iso = " + savedIso + " exposureTime = " + savedExposureTime);
                            controlWhiteLight(true);
                            if (results != null) {
                                int resultCount = results.resultCount;
                                int resultType = results.version;
                                DocumentCaptureFragment captureFragment = cameraUi;
                                int currentRotation = rotationMode;

                                Drawable dummyImage =
                                        DocumentReaderImpl.getInstance().currentStatus.hologramImage;
                                if (dummyImage == null) {
                                    Resources resources = getResources();
                                    int imageId = AppResourceHelper.getDrawableForType(resultType);
                                    dummyImage = resources.getDrawable(imageId, null);
                                }

                                double animValue = (DocumentReaderImpl.getInstance().currentStatus.hologramScale != null &&
                                        DocumentReaderImpl.getInstance().currentStatus.hologramScale >= 0) ?
                                        DocumentReaderImpl.getInstance().currentStatus.hologramScale :
                                        1.0;

                                ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_INSIDE;
                                ImageView.ScaleType scaleType = DocumentReaderImpl.getInstance().currentStatus.hologramScaleType;

                                captureFragment.startHologramAnimation(currentRotation, resultCount,
                                        dummyImage, animValue, scaleType != null ? scaleType : defaultScaleType,
                                        DocumentReaderImpl.getInstance().currentStatus.hologramMatrix);
                            }

                            boolean useNewUi = newUiEnabled;
                            String message = getString(R.string.strTiltDocument);
                            showMessage(message, useNewUi, 0);
                            return;
                        }
                        sessionState.status = 1;
                        if (results != null)
                            cameraUi.setLivenessRects(results.extraList);
                    }
                } else {
                    sessionState.waitingIlluminator = DocumentReaderImpl.getInstance().settings.waitingIlluminator;
                    sessionState.status = 1;
                }
            }
        }

        boolean documentFound = false;
        if (results != null) {
            if (firstNoDocumentTime == -1L) {
                firstNoDocumentTime = System.currentTimeMillis();
            }

            ArrayList fieldList = results.fieldList;
            int currentPage = pageIndex;
            boolean hintShown;
            // A document is found only when fieldList has an entry at pageIndex. A shorter list
            // counts as no document and leads to the centre-focus step below.
            if (fieldList.size() > currentPage) {
                DocumentResult documentResult = (DocumentResult) fieldList.get(currentPage);
                if (!sessionState.hologramMode) {
                    showMessage(getString(R.string.strProcessingDocument), true, 0);
                }

                StringBuilder infoMessage = new StringBuilder();
                infoMessage.append(getString(R.string.strPerspectiveAngle));
                infoMessage.append(": ");
                infoMessage.append(documentResult.objIntAngleDev);
                if (sessionState.processingFrame.image.brightnessValue != null &&
                        (Double) DocumentReaderImpl.getInstance().sessionParams.imageQa.brightnessThreshold != null) {
                    infoMessage.append("\n");
                    infoMessage.append(getString(R.string.strIqBrightness));
                    infoMessage.append(": ");
                    infoMessage.append(sessionState.processingFrame.image.brightnessValue);
                }

                showInfoMessage(infoMessage.toString());

                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Document tilt angle:" + documentResult.objIntAngleDev);
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Document occupied area:" + documentResult.objArea);
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Brightness:" + sessionState.processingFrame.image.brightnessValue);

                // Hints have a fixed order: an area below 50 asks to move closer (or to tilt in
                // hologram mode). Next, an angle above 5 asks to hold the document straight,
                // unless the flash is on. Only when neither hint shows does the glare check run.
                if (documentResult.objArea < 50) {
                    if (newUiEnabled) {
                        showMessage(getString(sessionState.hologramMode ? R.string.strTiltDocument : R.string.strPlaceDocumentCloser),
                                true, 0);
                    } else {
                        showMessage(getString(sessionState.hologramMode ? R.string.strTiltDocument : R.string.strDocumentTooSmall),
                                false, 0);
                    }
                    hintShown = true;
                } else if (documentResult.objIntAngleDev <= 5 || camera.isFlashEnabled()) {
                    hintShown = false;
                } else {
                    showMessage(getString(R.string.strHoldDocumentStraight),
                            newUiEnabled, 0);
                    hintShown = true;
                }
                documentFound = true;
            } else {
                // no document for a while: focus on the frame center
                if (System.currentTimeMillis() - firstNoDocumentTime > 3000L) {
                    final Rect rect = cameraUi.getFrameRect();
                    if (rect != null) {
                        float touchX = rect.width() / 2f;
                        float touchY = rect.height() / 2f;
                        final Point convertedPoint =
                                convertTouchPoint(touchX, touchY);
                        if (convertedPoint != null)
                            camera.focusAt(convertedPoint, new CaptureCallbacks(this, 7));
                    }
                }
                hintShown = false;
                documentFound = false;
            }
            if (!hintShown && !sessionState.hologramMode) {
                int glarePage = pageIndex;
                ArrayList qualityList = results.imageQualityList;
                // 2 means no glare verdict. A type-0 check on this page with result 0 wins and
                // ends that page's inner loop; result 1 is kept otherwise. Only 0 shows the glare
                // hint.
                int glaresResult = 2;
                if (qualityList != null) {
                    try {
                        Iterator iterator = qualityList.iterator();
                        while (iterator.hasNext()) {
                            FeatureResponse group = (FeatureResponse) iterator.next();
                            if (group != null && group.pageIdx == glarePage) {
                                for (FeatureItem check : (ArrayList<FeatureItem>) group.features) {
                                    if (check != null && check.type == 0) {
                                        int checkResult = check.result;
                                        if (checkResult == 0) {
                                            glaresResult = 0;
                                            break;
                                        }
                                        if (checkResult == 1) {
                                            glaresResult = checkResult;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (ConcurrentModificationException e) {
                        // the list changed while iterating: keep the result found so far
                    }
                }
                if (glaresResult == 0) {
                    String glaresMessage = getString(R.string.strGlaresOnDocument);
                    showMessage(glaresMessage, newUiEnabled, 0);
                }
            }
        }

        if (documentFound) {
            // The frame is shown in the custom valid color or green, and the result hint is
            // removed after 1 s.
            String validColorString = DocumentReaderImpl.getInstance().currentStatus.frameValidColor;
            int validColor;
            if (validColorString != null && !validColorString.isEmpty()) {
                try {
                    validColor = Color.parseColor(validColorString);
                } catch (Exception e) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
                    validColor = Color.GREEN;
                }
            } else {
                validColor = Color.GREEN;
            }
            cameraUi.showStatusMessage(frameMode, true, validColor);
            mainHandler.removeCallbacks(hintTask);
            mainHandler.postDelayed(hintTask, 1000L);

            boolean autoScan = currentScenario.autoScan;
            int autoCapture = DocumentReaderImpl.getInstance().settings.captureMode;
            long delay = 0L;
            // Auto-scan scenarios outside capture modes 1 and 2 use captureDelay in seconds,
            // 0..29. Example: 7 gives 7 s, while 45 or -1 gives 5 s. Other cases schedule with 0.
            if (autoCapture != 2 && DocumentReaderImpl.getInstance().settings.captureMode != 1 && autoScan) {
                long scanDelay = DocumentReaderImpl.getInstance().settings.captureDelay;
                delay = scanDelay >= 0L && scanDelay < 30L ? scanDelay : 5L;
            }
            scheduleAutoCapture(delay);
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("onCompleted: finished with status " + action);
        // Action 1 with a manual flash turns into status 5 and waits for the white-light frame.
        // Otherwise the newest stored frame is sent and then dropped.
        if (action == 1) {
            if (sessionState.manualFlashProcess) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("onCompleted: changed processing status to PROCESS_WHITE_FLASHLIGHT");
                sessionState.status = 5;
                sessionState.readyForFrame = true;
                sessionState.lastFrame = null;
                sessionState.processingFrame = null;
                return;
            }
            if (results != null)
                DocumentReaderImpl.getInstance().finishWithError(action, exception);
            ImageBuffer currentFrame = sessionState.lastFrame;
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("onCompleted: starting to process frame from memory");
            recognizeImageProcessing(currentFrame);
            sessionState.lastFrame = null;
        } else {
            // Any other action just re-opens the gate; status 5 skips finishWithError.
            if (action != 5)
                DocumentReaderImpl.getInstance().finishWithError(action, exception);
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("onCompleted: finished with status " + action);
            sessionState.readyForFrame = true;
        }
    }

    public final void setupCaptureUi() {
        // Builds the capture UI once the camera and overlay exist; onCameraSwitched calls it when
        // cameraReady is set. Both checks return before cameraReady is set, so showMessage stays
        // silent until then.
        if (currentScenario == null) {
            return;
        }
        if (cameraUi == null) return;
        startVideoEncode();
        DocumentCaptureFragment fragment = cameraUi;
        fragment.setUiCallback(uiCallback);
        cameraReady = true;
        animationPaused = false;
        onBleConnected();
        if (isManualCropEnabled() && sessionState.processingPaused) {
            cameraUi.setLoadingVisible(true);
        }

        // No placing hint is shown on the infrared camera. In BLE scenarios it appears only once
        // the device is connected.
        if (camera.cameraId != infraredCameraId) {
            final boolean isManualCapture =
                    captureMode == 1 || captureMode == 2;
            if (isManualCapture) {
                showMessage(getString(R.string.strPlaceDocumentInFrame), true, 0);
            } else if (isBleServiceNeeded()) {
                BLEWrapper wrapper = bleWrapper;
                if (wrapper != null && wrapper.isConnected()) {
                    showPlaceDocumentHint();
                }
            } else {
                showPlaceDocumentHint();
            }
        }

        fragment.setDetectionListener(currentScenario);
        fragment.applyOptions(DocumentReaderImpl.getInstance().sessionParams);
        // Only after the camera has started can the preview size be known. Width and height are
        // swapped in landscape so the overlay offsets match the preview.
        if (cameraStarted) {
            cameraLayout.post(new CaptureTask(this, 13));
            CameraFragment camera = this.camera;
            int cameraOrientation = camera.cameraOrientation;
            int layoutWidth =
                    AppHelper.isPortraitMode(this) ? camera.getPreviewWidth() :
                            camera.getPreviewHeight();
            CameraFragment currentFragment = this.camera;
            int layoutHeight =
                    AppHelper.isPortraitMode(this) ? currentFragment.getPreviewHeight() :
                            currentFragment.getPreviewWidth();

            fragment.setOffsets(cameraOrientation, layoutWidth, layoutHeight);
            fragment.setCardSide(this.camera.previewPadding);
            fragment.showStatusMessage(frameMode, false, AppResourceHelper.getFrameColor(this, newUiEnabled));
            // The intro image uses a per-scenario default when no custom image is set, with "Mrz",
            // "Barcode" and "CreditCard" given their own, and it is shown at most until
            // showAssistImage returns true.
            if (DocumentReaderImpl.getInstance().currentStatus.showIntroAnimation && !flashRequested) {
                Drawable flipGifDrawable =
                        DocumentReaderImpl.getInstance().currentStatus.introImage;
                if (flipGifDrawable == null) {
                    switch (currentScenario.name) {
                        case "Mrz":
                            flipGifDrawable = getResources().getDrawable(
                                    R.drawable.reg_passport_single, null);
                            break;
                        case "Barcode":
                            flipGifDrawable = getResources().getDrawable(
                                    R.drawable.reg_id_back_barcode, null);
                            break;
                        case "CreditCard":
                            flipGifDrawable = getResources().getDrawable(
                                    R.drawable.reg_bank_card_front, null);
                            break;
                        default:
                            flipGifDrawable = getResources().getDrawable(
                                    R.drawable.reg_id_front, null);
                            break;
                    }
                }
                ImageView.ScaleType defaultBackgroundScaleType = ImageView.ScaleType.CENTER_INSIDE;
                ImageView.ScaleType backgroundScaleType =
                        DocumentReaderImpl.getInstance().currentStatus.introScaleType;

                flashRequested = fragment.showAssistImage(flipGifDrawable,
                        backgroundScaleType != null ? backgroundScaleType : defaultBackgroundScaleType,
                        DocumentReaderImpl.getInstance().currentStatus.introMatrix);
            }
        }
        //show motion animation if was shown
        if (motionAnimationShown) fragment.showMotionAnimation();
        boolean autoScan = currentScenario.autoScan;
        int autoCapture = DocumentReaderImpl.getInstance().settings.captureMode;
        long delay = 0L;
        // Same rule as onResult but with startCaptureDelay, 0..59 seconds. Example: 20 gives 20 s,
        // 90 gives 10 s.
        if (autoCapture != 2 && DocumentReaderImpl.getInstance().settings.captureMode != 1 && autoScan) {
            long scanDelay = DocumentReaderImpl.getInstance().settings.startCaptureDelay;
            delay = scanDelay >= 0L && scanDelay < 60L ? scanDelay : 10L;
        }
        scheduleAutoCapture(delay);

        // the swap button is hidden when only one usable camera remains
        int count = cameraCount;
        CameraFragment camera = this.camera;
        boolean changePageBtnVisible;
        boolean singleUsableCamera = false;
        // FullAuth ignores cameras whose lens type is 2. Example: 3 cameras with 2 of that type
        // leave 1 usable, so the swap button is hidden. Otherwise it shows only with more than one
        // camera and the setting on.
        if (currentScenario.name.equals("FullAuth")) {
            int excluded = 0;
            for (int id = 0; id < count; id++) {
                if (camera.getCameraLensType(this, id) == 2) {
                    excluded++;
                }
            }
            singleUsableCamera = count - excluded == 1;
        }
        if (singleUsableCamera) {
            changePageBtnVisible = false;
        } else if (count > 1) {
            changePageBtnVisible = DocumentReaderImpl.getInstance().settings.showCameraSwitch;
        } else {
            changePageBtnVisible = false;
        }
        fragment.setSwapCameraVisible(changePageBtnVisible);
        fragment.setLightVisible(this.camera.hasFlash() &&
                (newUiEnabled ? DocumentReaderImpl.getInstance().settings.torchButtonEnabled :
                        DocumentReaderImpl.getInstance().settings.showTorchButton));
        fragment.setSkipPageEnabled(DocumentReaderImpl.getInstance().settings.skipPageEnabled);
        fragment.setChangeFrameVisible(DocumentReaderImpl.getInstance().settings.showChangeFrameButton &&
                !frameMode.equals("none"));
        fragment.setLightImage(flashlightOn ? AppResourceHelper.getFlashOnDrawable(this, newUiEnabled) : AppResourceHelper.getFlashOffDrawable(this, newUiEnabled));
        // BLE scenarios show the device state: connected or not, and the battery icon when
        // connected, not WP7, and the hardware revision is supported. Chameleon mode hides only
        // the state view.
        if (isBleServiceNeeded()) {
            if (!DocumentUtils.usesChameleonMode()) fragment.setBleStateVisible(true);
            BLEWrapper wrapper = bleWrapper;
            if (wrapper != null && wrapper.isConnected()) {
                fragment.setConnectionState(true);
                if (!DocumentUtils.isWP7Device() && DocumentUtils.isHardwareRevisionSupported(bleWrapper)) {
                    BaseBleActivity.setStrengthIcon(bleWrapper.getBatteryValue(), fragment.getBleStateView());
                }
            } else {
                fragment.setConnectionState(false);
            }
        } else {
            fragment.setBleStateVisible(false);
        }
        // Runs a page flip that is still owed, for example after the WP7 camera reopen in
        // handleProcessingFinished.
        startNextPage();
    }

    public final void handleOrientation(int angle) {
        // Maps a sensor angle to rotationMode with dead zones and a 15-degree hysteresis. -1 means
        // unknown and is ignored; the first valid call always applies its result.
        if (angle == -1) return;
        boolean onCreateState;
        if (initialSensorAngle == -1) {
            initialSensorAngle = angle;
            onCreateState = true;
        } else {
            onCreateState = false;
        }
        int newRotation = rotationMode;
        // Examples: 10, 180 or 340 give 0; 90 gives 1; 250 gives 2. 40 or 170 fall between the
        // zones and keep the current rotation.
        if (angle <= 335 && (angle > 25 || angle <= -25) && (angle > 205 || angle <= 155)) {
            if (angle > 65 && angle <= 155) {
                newRotation = 1;
            } else if (angle > 205 && angle <= 295 || angle < -115 && angle > -205) {
                newRotation = 2;
            }
        } else {
            newRotation = 0;
        }
        //if auto rotation mode and current rotation is bad
        if ((DocumentUtils.getClampedModeOrZero() == 2 || currentScenario.orientation == 2) && newRotation == 0) {
            newRotation = rotationMode;
        }
        previousRotationMode = rotationMode;
        if (previousRotationMode != newRotation || forceOrientationUpdate) {
            forceOrientationUpdate = false;
            if (Math.abs(initialSensorAngle - angle) > 15 || onCreateState) {
                rotationMode = newRotation;
                if (sensorOrientation == -1) sensorOrientation = newRotation;

                if (!isRecording && cameraStarted) {
                    recordingState = null;
                    startVideoEncode();
                    isRecording = DocumentUtils.isEnabledFlag();
                }
                mainHandler.post(new CaptureTask(this, 1));
                initialSensorAngle = angle;
                // A rotation change drops the stored frame, because its crop and rotation were
                // computed for the old layout. The encoder is recreated with the new orientation.
                sessionState.lastFrame = null;
                VideoEncoder encoder = recordingState;
                if (encoder != null) { //require recreate encoder if rotation changed
                    encoder.release();
                    sensorOrientation = rotationMode;
                    recordingState = null;
                    startVideoEncode();
                }
                // After the first rotation, an unlocked automatic session runs VersionLogTask on a
                // background executor on each change.
                if (!onCreateState && !DocumentReaderImpl.getInstance().settings.lockedMode) {
                    if (captureMode != 0) return;
                    Executors.newSingleThreadExecutor().execute(new VersionLogTask(0));
                }
            }
        }
    }

    public final void recognizeBitmap(Bitmap bitmap, String name) {
        // Recognizes a still photo. A null bitmap finishes with error 500. The scenario is
        // switched to name for this request, and the previous one is handed to the result
        // callback.
        if (!cameraReady) {
            return;
        }
        if (bitmap == null) {
            finishWithResult(4, new DocumentReaderException(500, "Bitmap taken by the camera is null"));
            return;
        }
        ScanParams scanParams = createImageInfo(bitmap.getWidth(), bitmap.getHeight(), 254);
        computeCropRect(scanParams);
        String lastScenario = DocumentReaderImpl.getInstance().sessionParams.getScenario();
        DocumentReaderImpl.getInstance().sessionParams.scenario = name;
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Recognize bitmap");
        DocumentReaderImpl reader = DocumentReaderImpl.getInstance();
        OneShotRequest request = new OneShotRequest(scanParams, DocumentReaderImpl.getInstance().sessionParams);
        ReaderResultCallback listener = new ReaderResultCallback(1, this, lastScenario);
        if (DocumentUtils.checkInitialized(listener, false, bitmap, request)) {
            CoreProcessor core = reader.engine;
            // A busy engine reports code 4 through the same listener instead of starting. Without
            // backend parameters the session is reset before command 12104 is sent.
            if (core.busy) {
                listener.onResult(4, null, new DocumentReaderException("Recognition already in process"));
            } else {
                if (reader.sessionParams.backendParams == null) {
                    reader.sessionClosed = false;
                    reader.resetSession();
                }
                core.recognizeBitmap(12104, bitmap, listener, request);
            }
        }
    }

    public final void clearPendingFrame(boolean readyForFrame) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Recognition task frame finished without frame: " + readyForFrame);
        // Both fields change under frameLock so onFrame2's counter update and this reset do not
        // interleave.
        synchronized (frameLock) {
            sessionState.lastFrame = null;
            sessionState.readyForFrame = readyForFrame;
        }
    }

    public final void recognizeImageProcessing(ImageBuffer imgBuffer) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("recognizeImageProcessing");
        // An ended session or an empty frame re-opens the gate and sends nothing. readyForFrame is
        // cleared before the background task starts, so onFrame2 sends no second frame until the
        // result arrives.
        if (!sessionState.sessionActive) {
            sessionState.readyForFrame = true;
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Do not send frame to core");
            return;
        }
        if (imgBuffer == null || imgBuffer.data == null || imgBuffer.image.width == 0 || imgBuffer.image.height == 0) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Empty data to recognition frame");
            sessionState.readyForFrame = true;
            return;
        }

        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Recognition process has started");
        sessionState.readyForFrame = false;
        sessionState.processingFrame = imgBuffer;

        //recognise images
        Executors.newSingleThreadExecutor()
                .execute(new CaptureTask(this, 4));
    }

    @Override
    public final void onCameraSwitched(boolean status) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("switch camera, ms: " + (System.currentTimeMillis() - cameraSwitchStartMs));
        // A new camera restarts the three-frame skip; processing stays paused only in manual-crop
        // mode.
        sessionState.skippedFrames = 0;
        sessionState.processingPaused = isManualCropEnabled() && sessionState.processingPaused;
        // On failure the face detector handle is closed and the activity finishes with error 30.
        if (!status) {
            FaceFrameDetector detector = frameRecognizer;
            if (detector != null) {
                detector.flag = true;
                FaceFinder handle = (FaceFinder) detector.value;
                if (handle != null) handle.close();
            }
            String message = getString(R.string.strCameraUnavailable);
            finishWithResult(4, new DocumentReaderException(30, message));
            return;
        }
        int currentCameraId = camera.cameraId;
        frameMode = DocumentUtils.resolveCaptureMode(
                currentScenario,
                DocumentReaderImpl.getInstance().sessionParams.isManualCrop(),
                currentCameraId, infraredCameraId,
                newUiEnabled);
        // On the chameleon infrared camera the infrared LED is switched on, frames pause, and
        // CaptureTask 9 runs after 300 ms.
        if (DocumentUtils.usesChameleonMode() && currentCameraId == infraredCameraId) {
            AppResourceHelper.isCapturing = true;
            AppHelper.writeIntToFile("/sys/class/leds/ir_led/brightness", 1, 100);
            sessionState.processingPaused = true;
            mainHandler.postDelayed(new CaptureTask(this, 9), 300L);
        }

        cameraStarted = true;
        if (linearAccelSensor != null && sensorManager != null)
            sensorManager.registerListener(this, linearAccelSensor,
                    SensorManager.SENSOR_DELAY_UI);
        if (lightSensor != null && sensorManager != null)
            sensorManager.registerListener(this, lightSensor,
                    SensorManager.SENSOR_DELAY_NORMAL);

        if (sensorOrientation != -1 && !fragmentSwitchPending) {
            if (recordingState != null) recordingState.release();
            recordingState = null;
            startVideoEncode();
            isRecording = DocumentUtils.isEnabledFlag();
        }
        fragmentSwitchPending = false;
        boolean initialLight = DocumentReaderImpl.getInstance().settings.torchTurnedOn;
        boolean torchForced = Boolean.TRUE.equals(DocumentReaderImpl.getInstance().sessionParams.uvTorchPresent);
        // The torch starts on from the settings except for FullAuth or when a UV torch is present.
        boolean scenarioLightOn = !DocumentReaderImpl.getInstance().sessionParams.getScenario().equals("FullAuth") &&
                !torchForced ? initialLight : false;
        if (scenarioLightOn && !camera.isFlashEnabled()) {
            toggleTorch();
        }
        if (cameraReady) {
            setupCaptureUi();
        }
    }

    public final void recognizeSerialImages(ImageBuffer... images) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("recognizeSerialImages: starting recognizing serial images");

        if (!sessionState.sessionActive) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Do not send frames to core");
            sessionState.readyForFrame = true;
            return;
        }

        if (!sessionState.readyForFrame) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).log("Skip recognize image frames");
            return;
        }

        sessionState.serialProcessing = true;
        sessionState.readyForFrame = false;
        DocumentCaptureFragment fragment = cameraUi;
        if (fragment != null) fragment.setSkipPageEnabled(false);

        //recognise images
        Executors.newSingleThreadExecutor()
                .execute(new ProcessingTask(4, this, images));
    }

    public final void abortCapture() {
        mainHandler.post(new CaptureTask(this, 11));
        exitRequested = true;
        throw null;
    }

    public final void updateCameraFlags() {
        // Copies the illuminator-wait setting into the session and tells the camera whether BLE is
        // available; it returns early without a camera fragment.
        if (camera == null) return;
        boolean waitingIlluminator =
                DocumentReaderImpl.getInstance().settings.waitingIlluminator;
        sessionState.waitingIlluminator = waitingIlluminator;
        camera.bleSupported = DocumentUtils.isBleManagerAvailable();
    }

    @Override
    public final void onBackPressed() {
        // Back is ignored while a frame series is in the engine; otherwise the capture is marked
        // cancelled first.
        if (sessionState.serialProcessing) {
            return;
        }
        captureCancelled = true;
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The new UI draws into the display cutout on API 28 and later, except on WP7 devices.
        if ((newUiEnabled = getIntent().getBooleanExtra("new_ui", false)) && Build.VERSION.SDK_INT >= 28 &&
                !DocumentUtils.isWP7Device()) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        if (finishRequested) {
            return;
        }
        // Manual capture first runs a "Locate" pass; the real scenario is kept in savedScenario.
        if (DocumentUtils.isManualCaptureEnabled()) {
            savedScenario = DocumentReaderImpl.getInstance().sessionParams.getScenario();
            DocumentReaderImpl.getInstance().sessionParams.scenario = "Locate";
        }
        long startTime = System.currentTimeMillis();
        currentScenario = AppResourceHelper.getScenarioSpec(DocumentReaderImpl.getInstance().sessionParams.scenario);
        setContentView(R.layout.reg_activity_capture_new);
        overlayLayout = (RelativeLayout) findViewById(R.id.overlayUi);
        cameraLayout = (RelativeLayout) findViewById(R.id.cameraUi);
        cameraPreviewHolder = findViewById(R.id.cameraPreviewHolder);
        if (!newUiEnabled) {
            cameraLayout.setBackgroundColor(Color.BLACK);
        }
        overlayLayout.addOnLayoutChangeListener(new LayoutChangeListener2(this));
        int startCameraId = DocumentUtils.getCameraIdFromIntent(this, currentScenario);
        int infraredId;
        // Chameleon devices classify cameras by facing and orientation: back at 270, front at 90
        // with front facing, infrared as back at 90. The infrared id assumes that order. Example:
        // back, front and infrared present give 2; infrared alone gives 0.
        if (DocumentUtils.usesChameleonMode()) {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Log.d("vlog", "numberOfCameras:" + numberOfCameras);
            boolean infraredExist = false;
            boolean backExist = false;
            boolean frontExist = false;
            for (int id = 0; id < numberOfCameras; id++) {
                Log.d("vlog", "cameraInfo.orientation\uff1a" + info.orientation);
                Camera.getCameraInfo(id, info);
                int facing = info.facing;
                if (facing == 0 && info.orientation == 270) {
                    Log.d("vlog", "backExist:" + id);
                    backExist = true;
                } else if (facing == 1 && info.orientation == 90) {
                    Log.d("vlog", "frontExist:" + id);
                    frontExist = true;
                } else if (facing == 0 && info.orientation == 90) {
                    Log.d("vlog", "infraredExist:" + id);
                    infraredExist = true;
                } else if (facing == 0 && info.orientation == 180) {
                    Log.d("vlog", "irisExist:" + id);
                }
                Log.d("vlog", "facing:" + info.facing);
                Log.d("vlog", "orientation:" + info.orientation);
                Log.d("CITCommonUtils",
                        "cameraInfo.facing = " + info.facing + " cameraInfo.orientation = " + info.orientation);
            }
            if (infraredExist) {
                if (backExist) {
                    infraredId = frontExist ? 2 : 1;
                } else {
                    infraredId = frontExist ? 1 : 0;
                }
            } else {
                infraredId = -1;
            }
            Log.d("CITCommonUtils", "getCameraId(), type = infrared  cameraId = " + infraredId);
        } else {
            infraredId = DocumentUtils.isWP7Device() ? 2 : -1;
        }
        infraredCameraId = infraredId;
        frameMode = DocumentUtils.resolveCaptureMode(currentScenario,
                DocumentReaderImpl.getInstance().sessionParams.isManualCrop(), startCameraId, infraredCameraId,
                newUiEnabled);
        // Scenarios without auto scan always start in manual mode 2.
        captureMode = currentScenario.autoScan ? DocumentReaderImpl.getInstance().settings.captureMode : 2;
        // Sensor types 5, 1 and 10 are the platform's light, accelerometer and linear-acceleration
        // types; linear acceleration is only used when motion detection is on.
        SensorManager systemService = (SensorManager) getSystemService("sensor");
        sensorManager = systemService;
        if (systemService != null) {
            lightSensor = systemService.getDefaultSensor(5);
            accelerometerSensor = sensorManager.getDefaultSensor(1);
            if (DocumentReaderImpl.getInstance().settings.motionDetection) {
                linearAccelSensor = sensorManager.getDefaultSensor(10);
            }
        }
        orientationListener = new OrientationListener(this, this);
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        int numberOfCameras;
        // A fragment found by tag after recreation is reused, so its camera id and arguments are
        // kept.
        if ((camera = (CameraFragment) fragmentManager.findFragmentByTag("cameraFragmentTag")) == null) {
            camera = createCameraFragment();
            Bundle cameraArgs = new Bundle();
            cameraArgs.putInt("cameraID", startCameraId);
            camera.setArguments(cameraArgs);
            DocumentUtils.currentCameraId = String.valueOf(startCameraId);
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.cameraUi, camera, "cameraFragmentTag");
            numberOfCameras = 0;
            transaction.commit();
            updateCameraFlags();
        } else {
            numberOfCameras = 0;
        }
        // Cameras are counted with the same API the fragment uses; on CameraAccessException the
        // count stays 0.
        if (DocumentUtils.getCameraMode(DocumentUtils.getSecondaryValueOrDefault(currentScenario),
                DocumentUtils.getPrimaryValueOrDefault(currentScenario)) == 2) {
            CameraManager cameraManager = (CameraManager) getApplicationContext().getSystemService("camera");
            try {
                numberOfCameras = cameraManager.getCameraIdList().length;
            } catch (CameraAccessException e) {
                // the camera count stays 0
            }
        } else {
            numberOfCameras = Camera.getNumberOfCameras();
        }
        cameraCount = numberOfCameras;
        CameraFragment fragment = camera;
        int width = DocumentUtils.getSecondaryValueOrDefault(currentScenario);
        int height = DocumentUtils.getPrimaryValueOrDefault(currentScenario);
        if (width > 0) {
            fragment.desiredWidth = width;
        }
        if (height > 0) {
            fragment.desiredHeight = height;
        }
        // Chameleon FullAuth on camera 0 uses zoom 1.3; everything else uses the settings zoom.
        camera.setZoom(DocumentUtils.usesChameleonMode() &&
                DocumentReaderImpl.getInstance().sessionParams.getScenario().equals("FullAuth") && startCameraId == 0
                ? 1.3F : DocumentReaderImpl.getInstance().settings.zoomLevel);
        camera.captureImageMode = Build.VERSION.SDK_INT >= 26 ? 3 : 4;
        gestureDetector = new GestureDetector(this, gestureListener);
        scaleDetector = new ScaleGestureDetector(this, scaleListener);
        long endTime = System.currentTimeMillis();
        DocumentUtils.collectDeviceInfo(getApplicationContext(), true);
        // The error listener is only registered when manual crop is enabled.
        if (isManualCropEnabled()) {
            DocumentReaderImpl.getInstance().setCaptureErrorListener(resultListener);
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("API version: 8.1.11551");
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("OnCreate finished, ms: " + (endTime - startTime));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (cameraReady) {
            androidx.fragment.app.Fragment fragment = cameraUi;
            if (fragment != null) {
                fragment.onDestroy();
            }
        }
        cameraReady = false;
        activityDestroyed = true;
        releaseBleDevice();
        FaceFrameDetector detector = frameRecognizer;
        if (detector != null) {
            if (!detector.flag) {
                detector.flag = true;
                FaceFinder handle = (FaceFinder) detector.value;
                if (handle != null) {
                    handle.close();
                }
            }
            detector.value = null;
            frameRecognizer = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        gestureDetector = null;
        scaleDetector = null;
        orientationListener = null;
        ExecutorService service = scheduledExecutor;
        if (service != null) {
            service.shutdown();
            scheduledExecutor = null;
        }
        if (isChangingConfigurations()) {
            VideoEncoder encoder = recordingState;
            if (encoder != null) {
                encoder.release();
                recordingState = null;
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            listener.disable();
        }
        if (linearAccelSensor != null) {
            sensorManager.unregisterListener(this, linearAccelSensor);
        }
        if (lightSensor != null) {
            sensorManager.unregisterListener(this, lightSensor);
        }
        clearPendingFrame(false);
        DocumentCaptureFragment fragment = cameraUi;
        if (fragment != null) {
            fragment.setLoadingVisible(false);
        }
        CameraFragment camera = this.camera;
        if (camera != null) {
            camera.setFlashEnabled(false);
        }
        FaceFrameDetector detector = frameRecognizer;
        if (detector != null) {
            detector.flag = true;
            FaceFinder handle = (FaceFinder) detector.value;
            if (handle != null) {
                handle.close();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = cameraPreviewHolder;
        int previewBackground = newUiEnabled ? getResources().getColor(R.color.regMaskBackground) : Color.BLACK;
        String previewBackgroundString = DocumentReaderImpl.getInstance().currentStatus.previewBackground;
        if (previewBackgroundString != null && !previewBackgroundString.isEmpty()) {
            try {
                previewBackground = Color.parseColor(previewBackgroundString);
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        view.setBackgroundColor(previewBackground);
        boolean listenAccelerometer;
        // When the orientation lock is ignored, rotation follows the display: portrait gives 0,
        // display rotation 1 gives 2, other rotations give 1.
        if (DocumentUtils.isOrientationLockIgnored(this)) {
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            int newRotation;
            if (AppHelper.isPortraitMode(this)) {
                newRotation = 0;
            } else if (rotation == 1) {
                newRotation = 2;
            } else {
                newRotation = 1;
            }
            rotationMode = newRotation;
            sensorOrientation = newRotation;
            listenAccelerometer = false;
        } else {
            ImageSpec scenario = currentScenario;
            int orientationMode;
            // Orientation mode priority, from the settings or the scenario: 1, then 4, 3, 2, with
            // 0 as the fallback. FullAuth with a BLE manager is forced to 1.
            if (DocumentUtils.getClampedModeOrZero() != 1 && scenario.orientation != 1 &&
                    (!scenario.name.equals("FullAuth") || !DocumentUtils.isBleManagerAvailable())) {
                if (DocumentUtils.getClampedModeOrZero() != 4) {
                    int scenarioOrientation = scenario.orientation;
                    if (scenarioOrientation != 4) {
                        if (DocumentUtils.getClampedModeOrZero() != 3 && scenarioOrientation != 3) {
                            if (DocumentUtils.getClampedModeOrZero() != 2 && scenarioOrientation != 2) {
                                orientationMode = 0;
                            } else {
                                orientationMode = 2;
                            }
                        } else {
                            orientationMode = 3;
                        }
                    } else {
                        orientationMode = 4;
                    }
                } else {
                    orientationMode = 4;
                }
            } else {
                orientationMode = 1;
            }
            if (orientationMode == 1) {
                rotationMode = 0;
                sensorOrientation = 0;
                listenAccelerometer = false;
            } else if (orientationMode == 3) {
                rotationMode = 1;
                sensorOrientation = 1;
                listenAccelerometer = false;
            } else if (orientationMode == 4) {
                rotationMode = 2;
                sensorOrientation = 2;
                listenAccelerometer = false;
            } else {
                if (orientationMode == 2) {
                    rotationMode = 2;
                    sensorOrientation = 2;
                    forceOrientationUpdate = true;
                }
                // The accelerometer is used only if it exists, orientation can be detected, and
                // system auto-rotate is on; otherwise rotation is 0.
                if (accelerometerSensor != null && orientationListener.canDetectOrientation() &&
                        Settings.System.getInt(getContentResolver(), "accelerometer_rotation", 0) == 1) {
                    orientationListener.enable();
                    listenAccelerometer = true;
                } else {
                    rotationMode = 0;
                    sensorOrientation = 0;
                    listenAccelerometer = false;
                }
            }
        }
        // With the accelerometer, the UI waits for the first reading. Otherwise cameraReady is
        // cleared and CaptureTask 0 is posted on the overlay.
        if (listenAccelerometer) {
            sensorManager.registerListener(this, accelerometerSensor, 2);
        } else {
            cameraReady = false;
            overlayLayout.post(new CaptureTask(this, 0));
        }
        androidx.fragment.app.Fragment fragment = cameraUi;
        // Without an added overlay fragment the gate is opened at once.
        if (fragment == null || !fragment.isAdded()) {
            clearPendingFrame(true);
        }
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        int type = event.sensor.getType();
        int angle = 0;
        // The accelerometer is read once: x below -5 with y within ±5 gives 90 degrees, x above 5
        // gives 270, anything else 0. Then it is unregistered.
        if (type != 1) {
            if (type == 10) {
                float[] values = event.values;
                float x = values[0];
                float y = values[1];
                float z = values[2];
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastAccelTime;
                // Linear acceleration: samples more than 30 ms apart compare the change in x+y+z,
                // per ms, times 10000 against 150. Example: a change of 0.8 over 40 ms gives 200,
                // so the device is moving; 0.5 gives 125, so it is still. Closer samples count as
                // still.
                if (elapsed > 30L) {
                    lastAccelTime = currentTimeMillis;
                    if (Math.abs(x + y + z - lastAccelX - lastAccelY - lastAccelZ) / elapsed * 10000.0F > 150.0F) {
                        synchronized (frameLock) {
                            deviceMoving = true;
                        }
                        boolean useNewUi = newUiEnabled;
                        showMessage(getString(R.string.strKeepDeviceStill), useNewUi, 1000);
                    } else {
                        synchronized (frameLock) {
                            deviceMoving = false;
                        }
                    }
                    lastAccelX = x;
                    lastAccelY = y;
                    lastAccelZ = z;
                } else {
                    synchronized (frameLock) {
                        deviceMoving = false;
                    }
                }
            }
        } else {
            float[] values = event.values;
            float x = values[0];
            float y = values[1];
            if (x < -5.0F && y < 5.0F && y > -5.0F) {
                angle = 90;
            } else if (x > 5.0F && y < 5.0F && y > -5.0F) {
                angle = 270;
            }
            handleOrientation(angle);
            sensorManager.unregisterListener(this, accelerometerSensor);
        }
    }

    public final void showPlaceDocumentHint() {
        boolean useNewUi = newUiEnabled;
        int defaultHint = useNewUi ? R.string.strPlaceDocumentInFrame
                : R.string.strLookingDocument;
        // The new UI shows the tilt hint in hologram mode; the old UI always shows the
        // looking-for-document hint.
        int hint = useNewUi && sessionState.hologramMode ? R.string.strTiltDocument : defaultHint;
        showMessage(getString(hint), true, 0);
    }

    public final void showMessage(String message, boolean isMain, int hideDelay) {
        // Nothing is shown before cameraReady or while the matching lock is held. A positive
        // hideDelay in ms reposts that panel's hide task, replacing any earlier one.
        if (!cameraReady) {
            return;
        }
        if (newMainStatus && isMain || newHint && !isMain) {
            return;
        }
        if (isMain) {
            cameraUi.setMainStatus(message);
        } else {
            cameraUi.setHintText(message);
        }
        int visibility = isMain ? topPanelVisibility : bottomPanelVisibility;
        cameraUi.setStatusVisibility(visibility, isMain);
        if (hideDelay > 0) {
            Handler mainHandler = this.mainHandler;
            if (isMain) {
                CaptureTask task = topHintTask;
                mainHandler.removeCallbacks(task);
                mainHandler.postDelayed(task, hideDelay);
            } else {
                CaptureActionRunnable task = hintRemoveTask;
                mainHandler.removeCallbacks(task);
                mainHandler.postDelayed(task, hideDelay);
            }
        }
    }

    public final void scheduleAutoCapture(long delaySeconds) {
        // A lit flashlight blocks the timer. In auto mode with auto scan it is scheduled only when
        // the timeout is enabled; otherwise it is always scheduled. The delay is in seconds.
        if (!flashlightOn && (currentScenario.autoScan &&
                DocumentReaderImpl.getInstance().settings.captureMode == 0
                ? DocumentReaderImpl.getInstance().settings.timeoutEnabled : true)) {
            mainHandler.postDelayed(new CaptureTask(this, 10), delaySeconds * 1000L);
        }
    }

    public final void startNextPage() {
        // Starts the next page once per finished page: preview restarts, the no-document timer
        // resets, and frames pause behind the flip hint for three half-flip times.
        if (!pageFlipPending) {
            return;
        }
        camera.startPreview();
        firstNoDocumentTime = -1L;
        pageFlipPending = false;
        synchronized (frameLock) {
            boolean useNewUi = newUiEnabled;
            showMessage(getString(R.string.strPresentNextPage), useNewUi,
                    getResources().getInteger(R.integer.reg_card_flip_time_half) * 3);
            animationPaused = true;
        }
        CaptureTask flipTask;
        // The flip animation uses the detected document types for the front and back images, with
        // custom images taking precedence.
        if (DocumentReaderImpl.getInstance().currentStatus.showNextPageAnimation) {
            int[] documentTypes;
            if (DocumentReaderImpl.getInstance().results != null) {
                documentTypes = DocumentReaderImpl.getInstance().results.pageIndices;
            } else {
                documentTypes = null;
            }
            DocumentCaptureFragment fragment = cameraUi;
            Drawable frontDefault;
            if (documentTypes != null && documentTypes.length > 0) {
                frontDefault = getResources().getDrawable(AppResourceHelper.getDrawableForType(documentTypes[0]), null);
            } else {
                frontDefault = getResources().getDrawable(R.drawable.reg_id_front, null);
            }
            Drawable frontCustom = DocumentReaderImpl.getInstance().currentStatus.nextPageFrontImage;
            Drawable frontImage = frontCustom == null ? frontDefault : frontCustom;
            ImageView.ScaleType defaultFrontScaleType = ImageView.ScaleType.CENTER_INSIDE;
            ImageView.ScaleType frontCustomScaleType = DocumentReaderImpl.getInstance().currentStatus.nextPageFrontScaleType;
            ImageView.ScaleType frontScaleType = frontCustomScaleType == null ? defaultFrontScaleType : frontCustomScaleType;
            Matrix frontMatrix = DocumentReaderImpl.getInstance().currentStatus.nextPageFrontMatrix;
            Drawable backDefault = documentTypes != null && documentTypes.length > 1
                    ? getResources().getDrawable(AppResourceHelper.getDrawableForType(documentTypes[1]), null)
                    : getResources().getDrawable(R.drawable.reg_id_back_mrz, null);
            Drawable backCustom = DocumentReaderImpl.getInstance().currentStatus.nextPageBackImage;
            Drawable backImage = backCustom != null ? backCustom : backDefault;
            ImageView.ScaleType defaultBackScaleType = ImageView.ScaleType.CENTER_INSIDE;
            ImageView.ScaleType backScaleType = DocumentReaderImpl.getInstance().currentStatus.nextPageBackScaleType;
            fragment.playFlipAnimation(frontImage, frontScaleType, frontMatrix, backImage,
                    backScaleType != null ? backScaleType : defaultBackScaleType,
                    DocumentReaderImpl.getInstance().currentStatus.nextPageBackMatrix, documentTypes);
            flipTask = new CaptureTask(this, 7);
        } else {
            flipTask = new CaptureTask(this, 8);
        }
        mainHandler.postDelayed(flipTask, getResources().getInteger(R.integer.reg_card_flip_time_half) * 3L);
        if (DocumentReaderImpl.getInstance().settings.motionAnimation) {
            motionAnimationShown = true;
            cameraUi.showMotionAnimation();
        }
        // status and pageIndex change together under the lock, then the gate opens for the new
        // page.
        synchronized (frameLock) {
            sessionState.status = 1;
            pageIndex++;
        }
        cameraUi.showStatusMessage(frameMode, false, AppResourceHelper.getFrameColor(this, newUiEnabled));
        sessionState.readyForFrame = true;
    }

    public final boolean startFlashingIfNeeded() {
        // Returns false when flashing is already running or no frame exists to pair with.
        // Otherwise it clears the stored series and takes the newest frame as the main one. It
        // then locks camera settings, disables the motion check and starts chameleon or BLE
        // flashing.
        if (DocumentUtils.usesChameleonMode()) {
            if (AppResourceHelper.isFlashOn || AppResourceHelper.isRunning) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Already flashing chameleon");
                return false;
            }
        } else {
            BLEWrapper wrapper = bleWrapper;
            if (wrapper == null || flashingStarted || wrapper.isFlashing() || bleWrapper.isCommandWriting()) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).log("Already flashing using 1120 or 1110");
                return false;
            }
        }
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("Start request flashing");
        sessionState.uvFrame = null;
        sessionState.uvFrameSecond = null;
        sessionState.whiteFrame = null;
        sessionState.irLeftFrame = null;
        sessionState.irRightFrame = null;
        flashingStarted = true;
        if (sessionState.processingFrame == null) {
            sessionState.processingFrame = sessionState.lastFrame;
        }
        if (sessionState.processingFrame == null) {
            return false;
        }
        flashStartTime = System.currentTimeMillis();
        CameraFragment fragment = camera;
        if (fragment != null) {
            fragment.configureCamera(true, true);
            cameraSettingsLocked = true;
        }
        sessionState.motionCheckEnabled = false;
        if (DocumentUtils.usesChameleonMode()) {
            AppResourceHelper.startChameleonFlashing(torchCallback);
        } else {
            bleWrapper.requestFlashing();
        }
        return true;
    }

    public final void restoreCameraState() {
        // Leaves hologram mode: sensors and buttons return, and the saved ISO and exposure are
        // written back. Seconds become nanoseconds, e.g. 0.02 becomes 20,000,000. CaptureTask 12
        // runs after 1200 ms and the white light goes off.
        OrientationEventListener listener = orientationListener;
        if (listener != null) {
            listener.enable();
        }
        sessionState.waitingIlluminator = DocumentReaderImpl.getInstance().settings.waitingIlluminator;
        sessionState.motionCheckEnabled = true;
        cameraUi.setCaptureEnabled(true);
        cameraUi.setLightEnabled(true);
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("applyCameraState iso = " + savedIso + " exposureTime = " + savedExposureTime);
        Integer iso = savedIso;
        if (iso != null) {
            camera.setIso(iso);
        }
        Float exposureTime = savedExposureTime;
        if (exposureTime != null) {
            long exposureTimeNs = (long) (exposureTime * 1E09F);
            camera.setExposureTime(exposureTimeNs);
        }
        mainHandler.postDelayed(new CaptureTask(this, 12), 1200L);
        controlWhiteLight(false);
        cameraUi.releaseHologram();
        sessionState.hologramMode = false;
        if (newUiEnabled) {
            showMessage(getString(R.string.strProcessingDocument), true, 0);
        } else {
            // The old UI runs both hide tasks at once instead of showing text.
            hintRemoveTask.run();
            topHintTask.run();
        }
    }

    public final void computeCropRect(ScanParams scanParams) {
        // Maps the on-screen crop frame into frame pixels in the scan parameters; it is skipped
        // for "none" or without views.
        CameraFragment fragment = camera;
        View view = fragment.previewView;
        DocumentCaptureFragment captureUi = cameraUi;
        if (!frameMode.equals("none") && view != null && captureUi != null) {
            Rect rect;
            // Outside upright portrait the frame rect is transposed: top goes in as left, left as
            // top, and so on.
            if (rotationMode == 0 && AppHelper.isPortraitMode(this)) {
                rect = new Rect(captureUi.getFrameRect());
            } else {
                Rect frameRect = captureUi.getFrameRect();
                if (frameRect != null) {
                    int top = frameRect.top;
                    int left = frameRect.left;
                    int bottom = frameRect.bottom;
                    int right = frameRect.right;
                    rect = new Rect(top, left, bottom, right);
                } else {
                    rect = null;
                }
            }
            if (rect == null) {
                return;
            }
            boolean reversedPortrait = rotationMode == 1 && AppHelper.isPortraitMode(this);
            RelativeLayout overlay = overlayLayout;
            RelativeLayout cameraContainer = cameraLayout;
            int[] overlayLocation = new int[2];
            int[] cameraLocation = new int[2];
            overlay.getLocationOnScreen(overlayLocation);
            cameraContainer.getLocationOnScreen(cameraLocation);
            // The overlay's offset from the camera layout shifts the rect. In reversed portrait
            // the offset is measured from the bottom edges instead.
            int offsetX = overlayLocation[0] - cameraLocation[0];
            int offsetY = overlayLocation[1] - cameraLocation[1];
            if (reversedPortrait) {
                int cameraSize = AppHelper.isPortraitMode(cameraContainer.getContext())
                        ? cameraContainer.getMeasuredHeight() : cameraContainer.getMeasuredWidth();
                int overlaySize = AppHelper.isPortraitMode(overlay.getContext())
                        ? overlay.getMeasuredHeight() : overlay.getMeasuredWidth();
                offsetY = cameraLocation[1] + cameraSize - (overlayLocation[1] + overlaySize);
            }
            Rect shiftedRect = new Rect(rect.left + offsetX, rect.top + offsetY, rect.right + offsetX,
                    rect.bottom + offsetY);
            int frameWidth = fragment.getFrameWidth();
            int frameHeight = fragment.getFrameHeight();
            int viewHeight = AppHelper.isPortraitMode(view.getContext()) ? view.getWidth() : view.getHeight();
            int viewWidth = AppHelper.isPortraitMode(view.getContext()) ? view.getHeight() : view.getWidth();
            // Example: a 720x1280 portrait preview and a 1920x1080 frame scale both axes by 1.5,
            // so a top of 100 becomes 150. The results are clamped to 0 and to the frame width and
            // height.
            float scaleY = (float) frameHeight / viewHeight;
            float scaleX = (float) frameWidth / viewWidth;
            int cropTop = scanParams.frameTop = (int) (shiftedRect.top * scaleX);
            int cropBottom = scanParams.frameBottom = (int) (shiftedRect.bottom * scaleX);
            int cropLeft = scanParams.frameLeft = (int) (shiftedRect.left * scaleY);
            int cropRight = scanParams.frameRight = (int) (shiftedRect.right * scaleY);
            if (cropTop < 0) {
                scanParams.frameTop = 0;
            }
            int width = scanParams.width;
            if (cropBottom > width) {
                scanParams.frameBottom = width;
            }
            if (cropLeft < 0) {
                scanParams.frameLeft = 0;
            }
            int height = scanParams.height;
            if (cropRight > height) {
                scanParams.frameRight = height;
            }
        }
    }

    public final void showInfoMessage(String message) {
        // Shown only with debug info on; infoMessageTask is reposted to run 1 s after the latest
        // message.
        if (!DocumentReaderImpl.getInstance().settings.showDebugInfo) {
            return;
        }
        cameraUi.setMetaData(message);
        Handler mainHandler = this.mainHandler;
        CaptureActionRunnable task = infoMessageTask;
        mainHandler.removeCallbacks(task);
        mainHandler.postDelayed(task, 1000L);
    }

    /**
     * Sensor accuracy changes are ignored.
     */
    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
