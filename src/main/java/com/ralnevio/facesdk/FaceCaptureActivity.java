package com.ralnevio.facesdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.clearcut.r1_2;
import com.ralnevio.facesdk.exception.FaceCaptureException;

import app.liveness.LivenessBaseActivity;

import app.options.FullOptions;

import liveness.CameraSettings;
import liveness.FaceDetectionListener;
import liveness.ProcessingFragment;
import liveness.ResultListener;

import model.CameraStatus;
import model.RetryReason;

import regula.face.Wrapper;

import java.util.UUID;

/**
 * Acts as its own detector listener, since createDetectorListener returns this.
 */
public final class FaceCaptureActivity extends LivenessBaseActivity implements ResultListener {

    public Wrapper result;

    @Override
    public void recreateActivity() {

    }

    @Override
    public void onSuccess() {
        // onSuccess and onFailure build the same result, both with code 2.
        final Wrapper resultCarrier = new Wrapper(0);
        resultCarrier.value = new FaceCaptureException(2);
        notifyClientAndFinish(resultCarrier);
    }

    @Override
    public void onFailure() {
        final Wrapper resultCarrier = new Wrapper(0);
        resultCarrier.value = new FaceCaptureException(2);
        notifyClientAndFinish(resultCarrier);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        super.faceDetector.setListener(null);
    }

    @Override
    public void onCameraSwitched(boolean opened) {
        super.onCameraSwitched(opened);
        // If the camera is not ready, the activity finishes with code 4 and detection stays
        // paused.
        if (!startNewSession()) {
            Wrapper carrier = new Wrapper(0);
            carrier.value = new FaceCaptureException(4);
            notifyClientAndFinish(carrier);
            return;
        }

        detectionPaused = false;
    }

    @Override
    public void onCloseRequested() {
        super.onCloseRequested();
        Wrapper result = this.result;
        // A result already stored, for example by onCameraError, is sent again. Otherwise code 1
        // is used.
        if (result == null) {
            Wrapper carrier = new Wrapper(0);
            carrier.value = new FaceCaptureException(1);
            result = carrier;
        }
        notifyClientAndFinish(result);
    }

    @Override
    public void onCameraError(CameraStatus cameraError) {
        // CAMERA_NOT_AVAILABLE maps to 5 and every other camera error maps to 6.
        int cause = cameraError == CameraStatus.CAMERA_NOT_AVAILABLE ? 5 : 6;
        final Wrapper resultCarrier = new Wrapper(0);
        resultCarrier.value = new FaceCaptureException(cause);
        // Stored so that a later close or back press sends this same error.
        result = resultCarrier;
        notifyClientAndFinish(resultCarrier);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

        Wrapper result = this.result;
        if (result == null) {
            final Wrapper resultCarrier = new Wrapper(0);
            resultCarrier.value = new FaceCaptureException(1);
            result = resultCarrier;
        }
        notifyClientAndFinish(result);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to true when the extra is missing. A null intent leaves the existing value.
            this.isRecording = intent.getBooleanExtra("DoRecordLiveness", true);
        }
        final ProcessingFragment processingFragment = new ProcessingFragment();
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction supportFragmentTransaction = supportFragmentManager.beginTransaction();
        supportFragmentTransaction.replace(com.ralnevio.documentreader.R.id.uiCustomLayout, processingFragment, (String) null);
        supportFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setSessionState(RetryReason retryReason) {

    }

    @Override
    public String getVideoName() {
        return null;
    }

    @Override
    public int getScenario() {return 2;}

    @Override
    public FaceDetectionListener createDetectorListener() {
        return this;
    }

    @Override
    public boolean shouldRecordVideo() {
        return true;
    }

    @Override
    public boolean isMirrored() {
        FullOptions configuration =
                (FullOptions) super.configuration;
        // A null configuration counts as mirrored. buildSessionParams sets active to the opposite
        // of the same showGuides flag.
        return configuration == null || configuration.showGuides;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String getDeviceOrientationJson() {
        return null;
    }

    @Override
    public Integer getMessageQueueSize() {
        return 1;
    }

    @Override
    public boolean isSwapAllowed() {
        return false;
    }

    @Override
    public String getSessionId() {
        // A new random id on every call, so two calls never return the same value.
        return UUID.randomUUID().toString();
    }

    @Override
    public Float getHoldStillTimeout() {
        final FullOptions options = (FullOptions) super.configuration;
        // Here configuration must not be null, unlike in isMirrored. A null heightHint falls back
        // to 1.5.
        final Float value = options.heightHint;
        if (value != null) return value;
        return 1.5f;
    }

    @Override
    public Float getNormalTimeout() {
        // Returns widthHint as is, so this can be null.
        return ((FullOptions) super.configuration).widthHint;
    }

    @Override
    public Float getMinHoldStillFraction() {
        return 2f;
    }

    @Override
    public Integer getMinBrightness() {
        return -100000;
    }

    @Override
    public CameraSettings buildSessionParams() {
        final CameraSettings cameraSettings = super.buildSessionParams();
        cameraSettings.visible = ((FullOptions) super.configuration).showLegend;
        cameraSettings.active = !((FullOptions) super.configuration).showGuides;
        return cameraSettings;
    }

}
