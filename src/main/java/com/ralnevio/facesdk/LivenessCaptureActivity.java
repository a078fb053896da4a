/*
 * Runs a face liveness capture screen. It gets a session from a remote service, drives the face
 * detector, the camera and video recording, and reports one final result through LivenessManager.
 * onCreate builds a SessionFactory around the service URL, shows the start layout and installs the
 * result fragment. requestNewSession fetches a session on a background thread, and
 * handleSessionResult either reports the error or stores the session model and starts liveness, at
 * once or later in onCameraSwitched. A ValueRegistry entry keyed by the transaction id holds
 * locked and active flags, which decide whether pause, rotation and timeout paths stop the run.
 * Sensor callbacks keep the orientation angles that getDeviceOrientationJson reports.
 */
package com.ralnevio.facesdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.widget.u_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.text.ThreeValueRunnable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralnevio.documentreader.api.BackgroundTask;
import com.ralnevio.facesdk.exception.LivenessErrorException;
import com.ralnevio.facesdk.view.FaceAreaView;
import com.ralnevio.facesdk.view.animation.AnimationSurfaceView;

import app.liveness.ActivityHolder;
import app.liveness.ActivityTask;
import app.liveness.ButtonClickListener;
import app.liveness.EmptyClickListener;
import app.liveness.LivenessBaseActivity;
import app.liveness.LivenessManager;

import app.liveness.ui.BaseLivenessFragment;
import app.liveness.ui.LivenessCaptureHost;
import app.liveness.ui.LivenessProcessingFragment;

import liveness.FaceDetectionListener;
import liveness.LivenessApiClient;
import liveness.LivenessDetector;
import liveness.LivenessListener;
import liveness.NamedHolder;
import liveness.ProcessingStage;
import liveness.SessionFactory;
import liveness.ValueRegistry;

import app.options.ResultOptions;

import app.preview.CameraFragment;

import app.tasks.ActionRunnable;

import app.ui.StateObserver;

import app.binding.ViewBindingHolder;
import client.BaseClient;
import app.start.LivenessStartResult;
import debug.DebugOutput;
import regula.face.Wrapper;
import logging.Logger2;
import model.CameraStatus;
import errors.LivenessErrorCode;
import model.FeatureType;
import enums.LivenessStatus;
import model.RetryReason;
import model.ScanState;
import app.activity.ActivityUtils;
import app.params.StartParams;
import app.camera.DocumentUtils;
import app.video.VideoEncoder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class LivenessCaptureActivity extends LivenessBaseActivity implements SensorEventListener, LivenessCaptureHost, LivenessListener {
    public static final int ZERO_STATE;
    /**
     * Set by onCameraError and cleared by setUpDefaults. When it is non-null, onBackPressed and
     * cancelProcess report it instead of a CANCELLED stop. notifyClient also receives it as the
     * wrapper's extra.
     */
    public u_2 lastResponse;
    /**
     * Result and processing fragment placed in uiCustomLayout. It comes from the configuration's
     * secondaryClass when that can be built, otherwise it is a LivenessProcessingFragment.
     */
    public BaseLivenessFragment uiFragment2;
    /**
     * Latest raw readings, overwritten on each event of the matching sensor type. Both arrays feed
     * SensorManager.getRotationMatrix.
     */
    public final float[] accelerometerValues = new float[3];
    public final float[] magnetometerValues = new float[3];
    /**
     * Yaw, pitch and roll in radians, in the order that SensorManager.getOrientation writes them.
     */
    public final float[] orientationAngles = new float[3];
    public boolean isResumed;
    public SessionFactory apiClient;
    public byte[] frameBuffer;
    public SensorManager sensorManager;
    /**
     * Set when a session result arrives while the activity is not resumed. onCameraSwitched then
     * starts the deferred session and clears the flag.
     */
    public boolean startPending;
    /**
     * True unless docType is 3. When true, recreateActivity aborts the detector; when false, it
     * only pauses it.
     */
    public boolean abortOnStop;
    /**
     * String resource ids shown on the retry screen. They are saved under Last_Session_Error and
     * restored in onCreate to rebuild that screen after recreation.
     */
    public int[] lastErrorCodes;
    /**
     * Eight mirrored offsets, negatives first. startLiveness replaces this default when the camera
     * reports a nonzero zoom step or focus values.
     */
    public int[] retryOffsets = new int[]{-2, -2, -1, -1, 1, 1, 2, 2};
    public int lastStepIndex = -1;
    public boolean rotationHandled = false;
    /**
     * True after a recreation whose saved state carried Rotated_Screen. onCreate then goes
     * straight to the retry screen and skips the start layout.
     */
    public boolean isRotatedScreen = false;

    static {
        ZERO_STATE = 0;
    }

    /**
     * On error, wraps the exception in a u_2(8) and sends it through notifyResult. On success,
     * registers a ValueRegistry named by the transaction id, which is the value getVideoName
     * returns, so later findByName(getVideoName()) lookups find this run's flags. It then stores
     * the model, starts logging, and either defers the start or starts now.
     */
    public static void handleSessionResult(LivenessCaptureActivity activity, LivenessStartResult result) {
        LivenessErrorException error = (LivenessErrorException) result.exception;
        if (error != null) {
            u_2 response = new u_2(8);
            response.g = error;
            activity.notifyResult(response);
        } else {
            ValueRegistry.registry.add(new ValueRegistry((String) result.transactionId));
            activity.faceDetector.model = result;

            LivenessManager.getInstance().startLogging((String) result.transactionId);

            if (!activity.isResumed) {
                activity.startPending = true;
            } else {
                activity.setUpDefaults();
                // A failed start is reported straight to notifyCompletion and the activity
                // finishes. This path skips notifyResult and its finishRequested and null checks.
                if (!activity.callSuperStartNewSession()) {
                    LivenessErrorException exception = new LivenessErrorException(LivenessErrorCode.SESSION_START_FAILED);
                    u_2 response = new u_2(8);
                    response.g = exception;
                    activity.unregisterListeners();
                    LivenessManager.getInstance().notifyCompletion(response);
                    activity.finish();
                } else {
                    activity.startLiveness();
                }
            }
        }
    }

    /**
     * Logs the reason, then wraps it in a Wrapper whose extra is the given response and attaches
     * that wrapper to a DebugOutput of kind 29. The second log line reads the reason back from the
     * wrapper's value.
     */
    public static void notifyClient(RetryReason retryReason, u_2 responderSource) {
        ((Logger2) LivenessManager.getInstance().logger).log("NotifyClient " + retryReason);
        DebugOutput debugOutput = new DebugOutput(29);
        Wrapper wrapper = new Wrapper(retryReason, 0);
        debugOutput.content = wrapper;
        wrapper.extra = responderSource;
        ((Logger2) LivenessManager.getInstance().logger).log("Notify client with notification: status=" + (RetryReason) wrapper.value);
    }

    @Override
    public final void onCameraError(CameraStatus cameraStatus) {
        // Any status other than CAMERA_NOT_AVAILABLE is reported as CAMERA_NO_PERMISSION.
        LivenessErrorCode errorType = LivenessErrorCode.CAMERA_NO_PERMISSION;
        if (cameraStatus == CameraStatus.CAMERA_NOT_AVAILABLE) {
            errorType = LivenessErrorCode.CAMERA_NOT_AVAILABLE;
        }
        LivenessErrorException error = new LivenessErrorException(errorType);
        u_2 result = new u_2(8);
        result.g = error;
        // Kept in lastResponse before it is sent, so a later back press reports this same result.
        lastResponse = result;
        unregisterListeners();
        LivenessManager.getInstance().notifyCompletion(result);
        finish();
    }

    @Override
    public final void setSessionState(RetryReason state) {
        notifyClient(state, lastResponse);
    }

    @Override
    public final void onEncodingFinished(VideoEncoder encoderSession, String outputPath, int totalFrames, String frameId, boolean isFinal) {
        // The final flag passed up is recomputed: it is true when this encoder is not the current
        // recordingState, and it replaces the caller's isFinal.
        super.onEncodingFinished(encoderSession, outputPath, totalFrames, frameId, encoderSession != recordingState);
    }

    @Override
    public final void sendLivenessVideo(VideoEncoder encoderSession, String frameId, String videoFilePath, int frameCount) {
        // The file checked is the one named by frameId. Nothing is sent when that file does not
        // exist.
        File videoFile = new File(frameId);
        if (!videoFile.exists()) return;
        // docType 2 is the video-recording mode, as shouldRecordVideo shows. If the detector is
        // aborted or its session is still processing, the file goes to ActionRunnable 27 on a
        // fresh single-thread executor instead of the base upload.
        if (((ResultOptions) configuration).docType == 2) {
            LivenessDetector detectionManager = faceDetector;
            if (detectionManager.aborted || detectionManager.session.processing) {
                Executors.newSingleThreadExecutor().execute(new ActionRunnable(27, this, videoFile));
                return;
            }
        }
        super.sendLivenessVideo(encoderSession, frameId, videoFilePath, frameCount);
    }

    @Override
    public final void recreateActivity() {
        // The detector is aborted or paused according to abortOnStop. videoStatus 3 marks the
        // recording as stopped before encoding is finished. stopForRotation with force false only
        // acts while the registry entry is locked.
        if (abortOnStop) {
            ((Logger2) LivenessManager.getInstance().logger).log("Abort face detector module");
            faceDetector.abort();
        } else {
            detectionPaused = true;
            faceDetector.pause();
            abortOnStop = false;
        }
        videoStatus = 3;
        stopForRotation(false, null);
        finishVideoEncode();
    }

    @Override
    public final FaceDetectionListener createDetectorListener() {
        return this;
    }

    @Override
    public final String getDeviceOrientationJson() {
        if (orientationAngles == null) {
            return null;
        } else {
            JSONObject orientationJson = new JSONObject();
            try {
                // Radians are converted to degrees, and pitch has its sign flipped. For example, a
                // pitch of -0.5 rad is written as about 28.6. JSONObject.put rejects NaN or
                // infinite doubles with a JSONException, which is logged and makes this method
                // return null.
                orientationJson.put("yaw", Math.toDegrees(orientationAngles[0]));
                orientationJson.put("pitch", -Math.toDegrees(orientationAngles[1]));
                orientationJson.put("roll", Math.toDegrees(orientationAngles[2]));
                return orientationJson.toString();
            } catch (Exception e) {
                ((Logger2) LivenessManager.getInstance().logger).logError(e);
                return null;
            }
        }
    }

    @Override
    public final int getScenario() {
        // A PASSIVE scan state maps to scenario 3; any other state maps to 1.
        return ((ResultOptions) configuration).state == ScanState.PASSIVE ? 3 : 1;
    }

    @Override
    public final String getSessionId() {
        String result = ((ResultOptions) configuration).title;
        LivenessStartResult faceModel = faceDetector.model;
        // A configured title takes precedence. Otherwise the session model's tag is used, and the
        // result is null when no model is stored yet.
        if (result == null) result = faceModel == null ? null : (String) faceModel.tag;
        return result;
    }

    @Override
    public final Float getHoldStillTimeout() {
        return null;
    }

    @Override
    public final Integer getMessageQueueSize() {
        return null;
    }

    @Override
    public final Integer getMinBrightness() {
        return null;
    }

    @Override
    public final Float getMinHoldStillFraction() {
        return null;
    }

    @Override
    public final Float getNormalTimeout() {
        return null;
    }

    @Override
    public final String getVideoName() {
        LivenessStartResult faceModel = faceDetector.model;
        // The transaction id doubles as the ValueRegistry key throughout this class. It is null
        // between requestNewSession clearing the model and the next result.
        return faceModel != null ? (String) faceModel.transactionId : null;
    }

    @Override
    public final boolean shouldRecordVideo() {
        return ((ResultOptions) configuration).docType == 2;
    }

    @Override
    public final boolean isSwapAllowed() {
        return true;
    }

    @Override
    public final boolean isDebugEnabled() {
        return ((ResultOptions) configuration).enabled;
    }

    @Override
    public final boolean isMirrored() {
        // Mirroring is on unless a stored model has alwaysShowMsg set. It is also on when there is
        // no detector or model.
        return faceDetector == null || faceDetector.model == null || !faceDetector.model.alwaysShowMsg;
    }

    @Override
    public final void unregisterListeners() {
        super.unregisterListeners();
        // The result fragment is reset after the base listeners are removed, so each completion
        // path that calls this also clears the fragment.
        if (uiFragment2 != null) uiFragment2.onReset();
    }

    @Override
    public final void onSuccess() {
        ((Logger2) LivenessManager.getInstance().logger).log("timeout from Core");
        // Treated as a timeout: recording is marked 2, the detector pauses and encoding finishes.
        // Only a locked registry entry, meaning liveness was running, leads to the
        // PROCESSING_TIMEOUT stop. abortOperation runs in every case.
        videoStatus = 2;
        detectionPaused = true;
        faceDetector.pause();
        abortOnStop = false;
        finishVideoEncode();
        ValueRegistry registry = ValueRegistry.findByName(getVideoName());
        if (registry != null ? registry.locked : false) {
            ((Logger2) LivenessManager.getInstance().logger).log("Stop liveness");
            ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceGuide();
            ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceCircle();
            ((AnimationSurfaceView) layoutViews.animationSurface).stopAnimation();
            stopWith(LivenessErrorCode.PROCESSING_TIMEOUT, new ActivityTask(this, 4));
        }
        abortOperation(faceDetector.model);
    }

    @Override
    public final void onFailure() {
        // Frame-processing failure goes through notifyResult, so it is ignored once the activity
        // is finishing.
        LivenessErrorException exception = new LivenessErrorException(LivenessErrorCode.PROCESSING_FRAME_FAILED);
        u_2 out = new u_2(8);
        out.g = exception;
        notifyResult(out);
    }

    @Override
    public final void onSwapCamera() {
        // Switching cameras throws away the running session: the detector is aborted, recording is
        // stopped, and the model is cleared so a new one must be fetched. ActivityTask 2 runs 300
        // ms later on the main handler.
        super.onSwapCamera();
        ((FaceAreaView) layoutViews.faceOverlayLayout).resetOverlay();
        uiFragment.clearHint();
        uiFragment.showHint(getApplicationContext().getString(com.ralnevio.documentreader.R.string.faceLivenessCameraLayoutPreparingService));
        faceDetector.abort();
        videoStatus = 3;
        finishVideoEncode();
        faceDetector.model = null;
        mainHandler.postDelayed(new ActivityTask(this, 2), 300L);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        ((Logger2) LivenessManager.getInstance().logger).log("Cancel process by back button");
        // Unlocks and deactivates the entry so pause and rotation paths no longer treat liveness
        // as running. A stored response is reported directly; otherwise a CANCELLED stop runs with
        // ActivityTask 0.
        ValueRegistry registry = ValueRegistry.findByName(getVideoName());
        if (registry != null) registry.locked = false;
        ValueRegistry registry2 = ValueRegistry.findByName(getVideoName());
        if (registry2 != null) registry2.active = false;
        if (lastResponse != null) {
            LivenessManager.getInstance().notifyCompletion(lastResponse);
        } else {
            stopWith(LivenessErrorCode.CANCELLED, new ActivityTask(this, 0));
        }
        unregisterListeners();
    }

    /**
     * Same unlock and deactivate as the back press, but a stored response goes through
     * notifyResult, the stop uses ActivityTask 3, and the detector is aborted afterwards.
     */
    public final void cancelProcess() {
        ((Logger2) LivenessManager.getInstance().logger).log("Cancel process");
        ValueRegistry registry = ValueRegistry.findByName(getVideoName());
        if (registry != null) registry.locked = false;
        ValueRegistry registry2 = ValueRegistry.findByName(getVideoName());
        if (registry2 != null) registry2.active = false;
        if (lastResponse != null) {
            notifyResult(lastResponse);
        } else {
            stopWith(LivenessErrorCode.CANCELLED, new ActivityTask(this, 3));
        }
        faceDetector.abort();
    }

    public final boolean canRetry() {
        int flags = ((ResultOptions) configuration).flags;
        // A limit of zero or less means unlimited retries. Otherwise encodingMode, restored as
        // Attempts_Count, must be below the limit. With flags 3, encodingMode 2 allows a retry and
        // 3 does not.
        boolean result = flags <= 0 || encodingMode < flags;
        ((Logger2) LivenessManager.getInstance().logger).log("Do user has ability to retry: " + result);
        return result;
    }

    public final void onCancelClick() {
        ((Logger2) LivenessManager.getInstance().logger).log("Click on cancel button in liveness activity");
        // Cancels first so the registry is unlocked before the base close handling runs.
        cancelProcess();
        super.onCloseRequested();
    }

    @Override
    public final void onCancel() {
        super.onCancel();
        ((Logger2) LivenessManager.getInstance().logger).log("face detection finished");
        // Switches the fragment to its processing view. The package is finalized unless recording
        // mode is on and the detector is aborted or still processing; in that case
        // sendLivenessVideo handles the upload.
        uiFragment.clearHint();
        notifyClient(RetryReason.PROCESSING, lastResponse);
        BaseLivenessFragment fragment = uiFragment2;
        fragment.processingLayout.setVisibility(View.VISIBLE);
        fragment.resultLayout.setVisibility(View.INVISIBLE);
        LivenessDetector faceDetector = this.faceDetector;
        LivenessStartResult model = faceDetector.model;
        if (((ResultOptions) configuration).docType != 2 || !faceDetector.aborted && !faceDetector.session.processing) {
            faceDetector.finalizePackage(model);
        }
    }

    public final void requestNewSession() {
        // Clears the old model so getVideoName and getSessionId stop returning the previous
        // session. The request carries screen brightness in width and battery level in height,
        // plus the configuration, scan state and custom metadata.
        notifyClient(RetryReason.PREPARING, lastResponse);
        faceDetector.model = null;
        StartParams sessionManager = new StartParams();
        sessionManager.tag = getSessionId();
        sessionManager.width = DocumentUtils.getScreenBrightness(getApplicationContext());
        sessionManager.height = DocumentUtils.getBatteryLevel(getApplicationContext());
        sessionManager.options = configuration;
        sessionManager.scanState = ((ResultOptions) configuration).state;
        sessionManager.customMetadata = ((ResultOptions) configuration).json;
        SessionFactory client2 = this.apiClient;
        Context context = getApplicationContext();
        // A fresh LivenessApiClient is built per request from the factory's name and config.
        NamedHolder obj = new NamedHolder(client2.name);
        obj.payload = client2.config;
        LivenessApiClient client3 = new LivenessApiClient(obj, 0);
        Looper l = Looper.getMainLooper();
        Handler handler = new Handler(l);
        // The task runs on a new single-thread executor. The Handler on the main looper gives it a
        // way to post back to the UI thread.
        Executors.newSingleThreadExecutor().execute(new BackgroundTask(client2, client3, context, sessionManager, handler, 5));
    }

    /**
     * Must run before each session start. It chooses abort or pause behaviour from docType, resets
     * the detector to the normal stage with target sector 0, and drops any previous response and
     * frame buffer.
     */
    public final void setUpDefaults() {
        ((Logger2) LivenessManager.getInstance().logger).log("Set up default values");
        abortOnStop = ((ResultOptions) configuration).docType != 3;
        LivenessDetector detectionModule = faceDetector;
        ((Logger2) LivenessManager.getInstance().logger).log("Reset face detection module");
        ((Logger2) LivenessManager.getInstance().logger).log("Public reset face detector module");
        detectionModule.aborted = false;
        detectionModule.reset();
        detectionModule.stage = ProcessingStage.eFL_ProcessingStage_Normal;
        detectionModule.targetSector = 0;
        lastResponse = null;
        frameBuffer = null;
    }

    public final void startLiveness() {
        detectionPaused = false;
        CameraFragment fragment = camera;
        if (fragment != null) {
            float step = fragment.zoomStep;
            int retries = fragment.focusRetries;
            int currentFocus = fragment.focusCount;
            // Offsets are rebuilt only when the camera reports at least one nonzero value;
            // otherwise the previous array stays.
            if (step != 0.0F || retries != 0 || currentFocus != 0) {
                // Symmetric offsets between the lower and upper bound derived from the camera step
                int[] out = new int[8];
                // lowOffset is at least 1. highOffset is capped by the focus retry count and by
                // the magnitude of the current focus. With step 0.4, retries 10 and focus -8: low
                // is 1, high is 3, diff is 2, and the result is [-3,-3,-2,-1,1,2,3,3].
                int lowOffset = Math.max(1, (int) (0.4f / step));
                int highOffset = Math.min((int) (1.2f / step), Math.min(retries, Math.abs(currentFocus)));
                int diff = highOffset - lowOffset;
                if (diff == 1) {
                    out[1] = out[0] = -highOffset;
                    out[3] = out[2] = -lowOffset;
                    out[4] = lowOffset;
                    out[5] = lowOffset;
                    out[6] = highOffset;
                    out[7] = highOffset;
                } else if (diff == 2) {
                    out[1] = out[0] = -highOffset;
                    out[2] = -lowOffset - 1;
                    out[3] = -lowOffset;
                    out[4] = lowOffset;
                    out[5] = lowOffset + 1;
                    out[6] = highOffset;
                    out[7] = highOffset;
                } else {
                    // Fills outward from the centre pair, increasing by one and wrapping back to
                    // lowOffset once it passes highOffset. When highOffset is below lowOffset,
                    // every entry becomes plus or minus lowOffset.
                    int current = lowOffset;
                    for (int index = 3; index >= 0; index -= 1) {
                        if (current > highOffset) {
                            current = lowOffset;
                        }
                        out[index] = -current;
                        out[7 - index] = current;
                        current += 1;
                    }
                }
                retryOffsets = out;
            }
        }

        ValueRegistry registry = ValueRegistry.findByName(getVideoName());
        // Locking the entry marks liveness as running. onPause, stopForRotation and onSuccess
        // check this flag before stopping.
        if (registry != null) registry.locked = true;
        uiFragment.showHint(getApplicationContext().getString(com.ralnevio.documentreader.R.string.hint_fit2));
    }

    @Override
    public final void onCameraSwitched(boolean success) {
        super.onCameraSwitched(success);
        // Camera readiness counts as resumed. A session that arrived earlier is started here, and
        // startPending is cleared whether or not the start succeeds.
        isResumed = true;
        if (startPending && faceDetector.model != null) {
            setUpDefaults();
            if (!super.startNewSession()) {
                LivenessErrorException exception = new LivenessErrorException(LivenessErrorCode.SESSION_START_FAILED);
                u_2 response = new u_2(8);
                response.g = exception;
                unregisterListeners();
                LivenessManager.getInstance().notifyCompletion(response);
                finish();
            } else {
                startLiveness();
            }
            startPending = false;
        }
    }

    public final void stopForRotation(boolean force, int[] sessionErrors) {
        // With force false, nothing happens unless the run is locked. onCreate passes true to
        // rebuild the retry screen after recreation.
        if (!force) {
            ValueRegistry registry = ValueRegistry.findByName(getVideoName());
            if (registry == null ? true : !registry.locked) return;
        }
        ((Logger2) LivenessManager.getInstance().logger).log("Stop liveness due to rotation");
        ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceGuide();
        ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceCircle();
        ((AnimationSurfaceView) layoutViews.animationSurface).stopAnimation();
        int[] errors = sessionErrors;
        // With no saved errors, the retry screen shows the environment and subject hints.
        if (errors == null || errors.length == 0) {
            errors = new int[]{com.ralnevio.documentreader.R.string.livenessRetry_text_environment,
                    com.ralnevio.documentreader.R.string.livenessRetry_text_subject};
        }
        stopWith(LivenessErrorCode.APPLICATION_INACTIVE, new ActionRunnable(26, this, errors));
    }

    public final void notifyResult(u_2 result) {
        // Ignored once finishing or when given null, so at most one result is delivered.
        if (finishRequested) {
            ((Logger2) LivenessManager.getInstance().logger).log("Notify with results to already finished activity");
            return;
        }
        if (result == null) {
            ((Logger2) LivenessManager.getInstance().logger).log("Notify with null response");
            return;
        }
        Logger2 logger = (Logger2) LivenessManager.getInstance().logger;
        StringBuilder sb = new StringBuilder("Notify with results, liveness: ").append((LivenessStatus) result.f).append(", error: ");
        if (result.g == null) {
            sb.append("no error");
        } else {
            sb.append(((LivenessErrorException) result.g).errorType);
        }
        logger.log(sb.toString());

        // A non-PASSED result, or any result when SUCCESS_STEP is enabled, completes and finishes
        // immediately. A PASSED result without that feature first shows the verified layout, and
        // ActionRunnable 25 runs after one second. The no-argument Handler binds to the calling
        // thread's looper, so this must run on a looper thread such as the main thread.
        if (((LivenessStatus) result.f) != LivenessStatus.PASSED || Arrays.asList(((ResultOptions) configuration).features).contains(FeatureType.SUCCESS_STEP)) {
            unregisterListeners();
            LivenessManager.getInstance().notifyCompletion(result);
            finish();
        } else {
            BaseLivenessFragment fragment = uiFragment2;
            fragment.processingLayout.setVisibility(View.INVISIBLE);
            fragment.resultLayout.setVisibility(View.INVISIBLE);
            fragment.verifiedLayout.setVisibility(View.VISIBLE);
            notifyClient(RetryReason.SUCCESS, result);
            new Handler().postDelayed(new ActionRunnable(25, this, result), 1000L);
        }
    }

    @Override
    public final void onCloseRequested() {
        ((Logger2) LivenessManager.getInstance().logger).log("Click on close button in liveness activity");
        // Runs cancelProcess before the base close so the registry is unlocked first.
        cancelProcess();
        super.onCloseRequested();
    }

    public final void stopWith(LivenessErrorCode errorType, Runnable callback) {
        // Each stop uses its own executor. shutdown lets the queued ThreeValueRunnable finish and
        // then lets the thread end.
        ExecutorService stopExecutor = Executors.newSingleThreadExecutor();
        stopExecutor.execute(new ThreeValueRunnable(this, errorType, callback, 10));
        stopExecutor.shutdown();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((Logger2) LivenessManager.getInstance().logger).log("onCreate");
        Intent intent = getIntent();
        String serviceUrl = LivenessManager.getInstance().serviceUrl;
        // If the intent reports no camera permission or no camera, setup stops here. sensorManager
        // and apiClient are then left unset, and onResume skips sensor registration.
        if (intent != null) {
            // The intent value replaces the manager's URL only when the extra is present. The fixed
            // default below covers the case where neither is set.
            String extraUrl = intent.getStringExtra("serviceUrl");
            if (extraUrl != null) serviceUrl = extraUrl;
            if (!intent.getBooleanExtra("PermissionGranted", true) || !intent.getBooleanExtra("AnyCameraAvailable", true))
                return;
        }
        if (serviceUrl == null) serviceUrl = "https://api.service.example";
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        ActivityHolder wrapper = new ActivityHolder(this);
        WeakReference<ActivityHolder> weakRef = new WeakReference<>(wrapper);
        SessionFactory sessionFactory2 = new SessionFactory(serviceUrl);
        sessionFactory2.callback = weakRef.get();
        apiClient = sessionFactory2;
        // Requests a 1280 by 960 preview.
        camera.desiredWidth = 1280;
        camera.desiredHeight = 960;
        DocumentUtils.collectDeviceInfo(getApplicationContext(), true);

        if (savedInstanceState != null) {
            lastErrorCodes = savedInstanceState.getIntArray("Last_Session_Error");
            // The attempt count defaults to 1 when it was not saved.
            encodingMode = savedInstanceState.getInt("Attempts_Count", 1);
            isRotatedScreen = savedInstanceState.getBoolean("Rotated_Screen");
            if (isRotatedScreen) stopForRotation(true, lastErrorCodes);
        }
        if (!isRotatedScreen) {
            // When ONBOARDING_STEP is among the features, the start button is clicked
            // programmatically at the end of this block.
            boolean startAutomatically = Arrays.asList(((ResultOptions) configuration).features).contains(FeatureType.ONBOARDING_STEP);

            SharedPreferences settings = getSharedPreferences("FaceSDK", 0);
            // The flag is written only when it is not yet true.
            if (!settings.getBoolean("go_button_state", false)) {
                ActivityUtils.saveBoolean(settings, "go_button_state", true);
            }

            final StateObserver observer = new StateObserver(this, 2);
            // The observer is tied to this activity's lifecycle. Both start-layout buttons receive
            // it through their ButtonClickListener.
            LivenessManager.getInstance().getDispatcher().getRegistry().observe(this, observer);

            ((ViewBindingHolder) layoutViews.startLayout).getRoot().setVisibility(View.VISIBLE);
            ((ViewBindingHolder) layoutViews.startLayout).getRoot().setOnClickListener(new EmptyClickListener());
            ((ImageButton) ((ViewBindingHolder) layoutViews.startLayout).copyrightLayout).setOnClickListener(new ButtonClickListener(this, observer, 0));
            ((Button) ((ViewBindingHolder) layoutViews.startLayout).uiFrameLayout).setOnClickListener(new ButtonClickListener(this, observer, 1));

            if (startAutomatically)
                ((Button) ((ViewBindingHolder) layoutViews.startLayout).uiFrameLayout).performClick();
        }

        if (((ResultOptions) configuration).secondaryClass != null) {
            try {
                // A custom fragment needs a public no-argument constructor. Reflection failures
                // are logged, and the default fragment is used instead.
                uiFragment2 = (BaseLivenessFragment) ((ResultOptions) configuration).secondaryClass.getConstructor().newInstance();
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                ((Logger2) LivenessManager.getInstance().logger).logError(e);
            }
        }
        if (uiFragment2 == null) {
            uiFragment2 = new LivenessProcessingFragment();
        }

        BaseLivenessFragment newFragment = uiFragment2;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(com.ralnevio.documentreader.R.id.uiCustomLayout, newFragment, null);
        // commitAllowingStateLoss lets the replace go through even if state was already saved, at
        // the cost of it being lost on restore.
        transaction.commitAllowingStateLoss();
        ((FaceAreaView) layoutViews.faceOverlayLayout).lightOverlayEnabled = true;
        ((FaceAreaView) layoutViews.faceOverlayLayout).setUseBackCameraAsFront(((ResultOptions) configuration).loaded);
        ((AnimationSurfaceView) layoutViews.animationSurface).setUseBackCameraAsFront(((ResultOptions) configuration).loaded);
        ((ConstraintLayout) layoutViews.rootLayout).setBackgroundColor(((FaceAreaView) layoutViews.faceOverlayLayout).getOverlayColor());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Detaches the target and callback from the client, so a late session result no longer
        // reaches this activity.
        BaseClient sessionFactory = apiClient;
        if (sessionFactory != null) {
            sessionFactory.target = null;
            sessionFactory.callback = null;
        }

        // The registry is static, so this clears the entries of every session, not only the
        // current one.
        ValueRegistry.registry.clear();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Sensors are released on every pause. The rest runs only while liveness is locked.
        isResumed = false;
        if (sensorManager != null)
            sensorManager.unregisterListener(this);

        ValueRegistry registry = ValueRegistry.findByName(getVideoName());
        if (registry == null ? true : !registry.locked) return;

        ((Logger2) LivenessManager.getInstance().logger).log("Called onPause activity");
        // A background pause ends the run: recording is marked stopped, the detector is aborted,
        // the entry is unlocked, and an APPLICATION_INACTIVE stop runs with ActivityTask 1.
        videoStatus = 3;
        ((Logger2) LivenessManager.getInstance().logger).log("Abort face detector module, pause activity");
        faceDetector.abort();
        ValueRegistry registry2 = ValueRegistry.findByName(getVideoName());
        if (registry2 != null) registry2.locked = false;
        ((Logger2) LivenessManager.getInstance().logger).log("Stop liveness by pause in background");
        ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceGuide();
        ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceCircle();
        ((AnimationSurfaceView) layoutViews.animationSurface).stopAnimation();
        stopWith(LivenessErrorCode.APPLICATION_INACTIVE, new ActivityTask(this, 1));
        finishVideoEncode();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ((Logger2) LivenessManager.getInstance().logger).log("onSaveInstanceState = " + getVideoName());
        // State is saved only when a session id exists or the screen was already rotated. Writing
        // Rotated_Screen as true makes the recreated activity open on the retry screen.
        if (!isRotatedScreen && (faceDetector.model == null || faceDetector.model.transactionId == null)) {
            return;
        }
        outState.putBoolean("Rotated_Screen", true);
        outState.putIntArray("Last_Session_Error", lastErrorCodes);
        outState.putInt("Attempts_Count", encodingMode);
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        // Each event updates one sensor's readings and then recomputes the orientation from the
        // latest values of both.
        float[] outRotationMatrix = new float[9];
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            System.arraycopy(sensorEvent.values, 0, accelerometerValues, 0, accelerometerValues.length);
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(sensorEvent.values, 0, magnetometerValues, 0, magnetometerValues.length);
        }
        SensorManager.getRotationMatrix(outRotationMatrix, null, accelerometerValues, magnetometerValues);
        SensorManager.getOrientation(outRotationMatrix, orientationAngles);
    }

    @Override
    public final boolean isLightOn() {
        // Reports the light as on whenever the configuration's loaded flag is set, the same flag
        // that switches the overlays to back-camera-as-front.
        if (((ResultOptions) configuration).loaded) {
            return true;
        }
        return super.isLightOn();
    }

    public final void abortOperation(LivenessStartResult faceModel) {
        ((Logger2) LivenessManager.getInstance().logger).log("Abort operation called");
        ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceGuide();
        ((FaceAreaView) layoutViews.faceOverlayLayout).hideFaceCircle();
        ((AnimationSurfaceView) layoutViews.animationSurface).stopAnimation();
        // Same rule as onCancel: in recording mode, an aborted or still-processing detector leaves
        // finalization to the video upload path.
        if (((ResultOptions) configuration).docType == 2) {
            LivenessDetector faceDetector = this.faceDetector;
            if (faceDetector.aborted || faceDetector.session.processing) {
                return;
            }
        }
        faceDetector.finalizePackage(faceModel);
    }

    public final void showFailedResults(int[] errorLabels) {
        // Skipped once finishing, so a late failure cannot redraw a closing screen.
        if (finishRequested) {
            ((Logger2) LivenessManager.getInstance().logger).log("Skip show liveness results when activity has finished");
            return;
        }
        notifyClient(RetryReason.FAILED, lastResponse);

        ValueRegistry registry = ValueRegistry.findByName(getVideoName());
        if (registry != null) {
            // Deactivates the entry but leaves locked unchanged.
            registry.active = false;
        }

        BaseLivenessFragment fragment = uiFragment2;
        fragment.showErrorLabels(errorLabels);
        // Shows the result view with the given labels and hides the camera and main UI frames in
        // favour of the custom fragment container.
        fragment.processingLayout.setVisibility(View.INVISIBLE);
        fragment.resultLayout.setVisibility(View.VISIBLE);

        ((FrameLayout) layoutViews.uiFrameLayout).setVisibility(View.INVISIBLE);
        ((FrameLayout) layoutViews.cameraFrameLayout).setVisibility(View.INVISIBLE);
        ((FrameLayout) layoutViews.uiCustomLayout).setVisibility(View.VISIBLE);
    }

    @Override
    public final boolean startNewSession() {
        throw null;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (sensorManager == null) return;
        // Each sensor is registered only if the device has it. A missing magnetometer leaves its
        // readings at zero.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        }

        Sensor magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        if (magnetometer != null) {
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL, SensorManager.SENSOR_DELAY_UI);
        }
    }

    // Gives the static session callback access to the superclass implementation
    private boolean callSuperStartNewSession() {
        return super.startNewSession();
    }
}
