/*
 * Runs one of a set of small capture-screen actions on a CaptureActivity3, picked by the step
 * number given at construction, reading and changing the host's fields directly. Step 1 clears
 * cameraReady and posts a new step-0 task to overlayLayout, and step 0 then rebuilds the overlay
 * fragment from the host's orientation and overlay geometry. Step 4 sends the current processing
 * frame to recognition, either as a bitmap one-shot request or as raw bytes through the engine,
 * and step 6 sets the timeoutSeconds value that step 4 checks. Steps without a case, such as 3,
 * run the default branch, which starts the next page or stops sensors.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import app.preview.CameraFragment;
import app.util2.AppHelper;
import logging.Logger2;
import app.docreader.params.ProcessParams;
import app.request.OneShotRequest;
import app.request.ResultRequest;
import app.request.ScanParams;
import app.camera.DocumentUtils;

import com.ralnevio.documentreader.R;

public final class CaptureTask implements Runnable {
    /**
     * Chooses the case in run; 3 and any value above 15 or below 0 fall to the default branch.
     */
    public final int step;
    /**
     * Held as a strong reference, so a posted task keeps the activity reachable until it runs.
     */
    public final CaptureActivity3 activity;

    public CaptureTask(CaptureActivity3 activity, int step) {
        this.step = step;
        this.activity = activity;
    }
    /**
     * Clears animationPaused under frameLock, the same lock that guards cameraUi in step 0.
     */
    private final void clearPending() {
        CaptureActivity3 host = activity;
        Object captureLock = CaptureActivity3.frameLock;
        host.getClass();
        synchronized (CaptureActivity3.frameLock) {
            host.animationPaused = false;
            return;
        }
    }

    @Override
    public final void run() {
        CaptureActivity3 host;
        Object captureLock;
        switch (step) {
            // Only the cameraUi assignment is done under frameLock; the arguments and the fragment
            // transaction that follow run after the lock is released.
            case 0:
                host = activity;
                captureLock = CaptureActivity3.frameLock;
                host.getClass();
                synchronized (CaptureActivity3.frameLock) {
                    if (host.newUiEnabled) {
                        host.cameraUi = new CaptureOverlayFragment();
                    } else {
                        host.cameraUi = new DocumentCaptureFragment();
                    }
                }
                // Geometry is read as overlayLayout holds it when this runs; before the view has
                // been measured and laid out these values are 0.
                Bundle arguments = new Bundle();
                arguments.putInt("Orientation", host.rotationMode);
                arguments.putInt("LastOrientation", host.previousRotationMode);
                arguments.putInt("Width", host.overlayLayout.getMeasuredWidth());
                arguments.putInt(
                        "Height",
                        host.overlayLayout.getMeasuredHeight()
                );
                arguments.putInt("Top", host.overlayLayout.getTop());
                arguments.putInt(
                        "Bottom",
                        host.overlayLayout.getBottom()
                );
                arguments.putInt("Left", host.overlayLayout.getLeft());
                arguments.putInt("Right", host.overlayLayout.getRight());
                host.cameraUi.setArguments(arguments);
                androidx.fragment.app.FragmentManager fm = host.getSupportFragmentManager();
                fm.getClass();
                androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.overlayUi, host.cameraUi, null);
                // Unlike commit, commitAllowingStateLoss does not throw if the activity has
                // already saved its state, but the replacement may then be lost on restore.
                ft.commitAllowingStateLoss();
                return;

            case 1:
                Object captureLock2 = CaptureActivity3.frameLock;
                host = activity;
                // The new step-0 task is queued through overlayLayout's post, so the overlay is
                // rebuilt in a later UI-thread message rather than inside this step.
                host.cameraReady = false;
                host.overlayLayout.post(new CaptureTask(host, 0));
                return;

            case 2:
                Object captureLock3 = CaptureActivity3.frameLock;
                activity.showPlaceDocumentHint();
                return;

            case 4:
                host = activity;
                ProcessingOptions activityState = host.sessionState;
                ScanParams activityImageParams = activityState.processingFrame.image;
                // checkFlag is refreshed from isBleReadyForCapture before recognition, and
                // recognizeFrame's result replaces sessionParams.images for every later request.
                activityImageParams.checkFlag = host.isBleReadyForCapture();
                ProcessParams processParams = DocumentReaderImpl.getInstance().sessionParams;
                processParams.images = host.recognizeFrame(
                        activityState.processingFrame.data,
                        activityImageParams.width,
                        activityImageParams.height,
                        activityImageParams.mode,
                        activityState.processingFrame.rotation
                );
                // resolutionType 1 takes the bitmap path, converting the NV21 frame with the
                // camera's maximum preview height and then width as its size arguments; any other
                // value sends the raw frame bytes.
                if (activityImageParams.resolutionType == 1) {
                    Bitmap frameBitmap = DocumentUtils.nv21ToBitmap(activityState.processingFrame.data.array(),
                            host.camera.getMaxPreviewHeight(),
                            host.camera.getMaxPreviewWidth());
                    // A null bitmap ends this step without recognition or a log line.
                    if (frameBitmap != null) {
                        DocumentReaderBase documentReaderImplInstance = DocumentReaderImpl.getInstance();
                        boolean recognizeStarted;
                        documentReaderImplInstance.getClass();
                        if (!DocumentUtils.checkInitialized(host, false, frameBitmap, activityImageParams)) {
                            recognizeStarted = false;
                        } else {
                            ProcessParams processParams1 = DocumentReaderImpl.getInstance().sessionParams;
                            OneShotRequest oneShotRequest = new OneShotRequest(activityImageParams, processParams1);
                            recognizeStarted = documentReaderImplInstance.engine.recognizeBitmap(12101, frameBitmap, host, oneShotRequest);
                        }
                        // Autofocus is turned off only when recognizeBitmap returned true and
                        // timeoutSeconds is 1, the value step 6 sets.
                        if (recognizeStarted && activityState.timeoutSeconds == 1) {
                            host.camera.setAutoFocusEnabled(false);
                        }
                    }
                } else {
                    byte[] byteArray = activityState.processingFrame.data.array();
                    if (Boolean.TRUE.equals(DocumentReaderImpl.getInstance().sessionParams.debugSaveImages)
                            || Boolean.TRUE.equals(DocumentReaderImpl.getInstance().sessionParams.debugSaveCroppedImages)) {
                        // Debug copies are written on a new thread to sessionLogFolder, or to
                        // defaultPath when that folder is null or empty, so saving does not delay
                        // recognition.
                        String savePath = TextUtils.isEmpty(DocumentUtils.sessionLogFolder) ? DocumentUtils.defaultPath : DocumentUtils.sessionLogFolder;
                        androidx.emoji2.text.ThreeValueRunnable saveTask = new androidx.emoji2.text.ThreeValueRunnable(byteArray, activityImageParams, savePath, 2);
                        new Thread(saveTask).start();
                    }

                    ((Logger2) DocumentReaderImpl.getInstance().logger).info("{\"currentImageParams\":" + activityImageParams.toJson() + "}");
                    DocumentReaderBase documentReaderImplInstance2 = DocumentReaderImpl.getInstance();
                    documentReaderImplInstance2.getClass();
                    if (DocumentUtils.checkInitialized(host, false, byteArray, activityImageParams)) {
                        CoreProcessor coreProcessor = documentReaderImplInstance2.engine;
                        // A busy engine makes this frame be skipped with only a log line; nothing
                        // is kept for a later run.
                        if (coreProcessor.busy) {
                            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Already in process");
                        } else {
                            ProcessParams sessionParams2 = DocumentReaderImpl.getInstance().sessionParams;
                            ResultRequest resultRequest = new ResultRequest(activityImageParams, sessionParams2);
                            ((Logger2) DocumentReaderImpl.getInstance().logger).info("Recognize frame");
                            BinaryProcessor processor = new BinaryProcessor(coreProcessor, byteArray, resultRequest, 0);
                            coreProcessor.startProcessing(processor, host);
                        }
                    }
                }
                return;

            case 5:
                // Steps 5 and 9 do the same thing.
                activity.sessionState.barcodeEnabled = false;
                return;

            case 6:
                Object captureLock4 = CaptureActivity3.frameLock;
                host = activity;
                host.clearPendingFrame(true);
                // The timeoutSeconds value of 1 set here is what step 4 tests before turning
                // autofocus off.
                host.sessionState.timeoutSeconds = 1;
                return;

            case 7:
                Object captureLock5 = CaptureActivity3.frameLock;
                CameraFragment camera = activity.camera;
                // With no camera fragment the focus request is skipped.
                if (camera != null) {
                    camera.startFocus();
                }
                return;

            case 8:
                clearPending();
                return;

            case 9:
                activity.sessionState.barcodeEnabled = false;
                return;

            case 10:
                host = activity;
                DocumentCaptureFragment captureFragment = host.cameraUi;
                // flashlightOn changes only together with the capture view; with no cameraUi the
                // step has no effect.
                if (captureFragment != null) {
                    captureFragment.setCaptureVisible(true);
                    host.flashlightOn = true;
                }
                return;

            case 11:
                Object captureLock6 = CaptureActivity3.frameLock;
                host = activity;
                // cameraUi must be non-null here, unlike step 10; the overlay is put into a
                // loading state with exit allowed before error code 7 is reported through
                // finishWithError.
                host.stopSensors();
                host.cameraUi.hideSkipButton();
                host.cameraUi.setLoadingVisible(true);
                host.cameraUi.setExitEnabled(true);
                DocumentReaderImpl.getInstance().finishWithError(7, null);
                return;

            case 12:
                Object captureLock7 = CaptureActivity3.frameLock;
                // camera must be non-null; unlike step 7 there is no check.
                activity.camera.releaseCamera();
                return;

            case 13:
                host = activity;
                // pendingExposure is set at most once: only while it is null and before the
                // preview layout is done, taking cameraLayout's Y in portrait and X otherwise.
                if (host.pendingExposure == null && !host.camera.isPreviewLayoutDone) {
                    host.pendingExposure = AppHelper.isPortraitMode(host) ? host.cameraLayout.getY() : host.cameraLayout.getX();
                }
                return;

            case 14:
                Object captureLock8 = CaptureActivity3.frameLock;
                // Same action as step 2.
                activity.showPlaceDocumentHint();
                return;

            case 15:
                host = activity;
                // The capture control is enabled before the place-document message is shown.
                host.cameraUi.setCaptureEnabled(true);
                DocumentReaderImpl.getInstance().getClass();
                host.showMessage(host.getString(R.string.strPlaceDocumentInFrame), true, 0);
                return;

            default:
                host = activity;
                // pageFlipPending decides between moving on to the next page, with the loading
                // indicator hidden first, and stopping sensors.
                if (host.pageFlipPending) {
                    host.cameraUi.setLoadingVisible(false);
                    host.startNextPage();
                } else {
                    host.stopSensors();
                }
        }
    }
}
