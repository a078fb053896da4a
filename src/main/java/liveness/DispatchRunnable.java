/*
 * Packs one deferred UI action into a Runnable: the opcode picks a branch, and payload and target
 * are cast to whatever that branch expects, so a mismatched pair fails with ClassCastException
 * when run. Opcode 0 takes a liveness API result, marks its registry record inactive, queues or
 * sends the recorded video, then either shows retry hints or delivers the result to the capture
 * activity. Opcodes 1 and 2 react to a change of the current or target sector by driving overlay
 * animations, exposure compensation and client notification. The remaining opcodes pause detection
 * and run a background action, forward an init result, or update the notification view.
 */
package liveness;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.opengl.Matrix;

import app.animation.FloatUpdateListener;
import app.animation.ModelRenderer;
import app.liveness.ActivityHolder;
import app.liveness.LivenessManager;
import app.liveness.ui.DefaultUiFragment;
import app.tasks.ActionRunnable;
import app.ui.InitResultCallback;

import client.BaseClient;

import com.ralnevio.documentreader.R;
import com.ralnevio.facesdk.FaceCaptureActivity;
import com.ralnevio.facesdk.LivenessCaptureActivity;
import com.ralnevio.facesdk.exception.InitException;
import com.ralnevio.facesdk.exception.LivenessBackendException;
import com.ralnevio.facesdk.exception.LivenessErrorException;
import com.ralnevio.facesdk.view.FaceAreaView;
import com.ralnevio.facesdk.view.NotificationTextView;
import com.ralnevio.facesdk.view.animation.AnimationSurfaceView;

import common.ResultHolder;
import logging.Logger2;

import errors.LivenessErrorCode;
import enums.LivenessStatus;
import model.RetryReason;

import app.face.InitCallback;

import enums.EnumUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the switch branch in run; 0-5 are handled explicitly and every other value falls to
     * the notification-text branch.
     */
    public final int opcode;
    /**
     * Meaning depends on opcode: for example a BaseClient for 0, a LivenessDetector for 2, a
     * NotificationTextView for the default branch.
     */
    public final Object payload;
    public final Object target;

    public DispatchRunnable(int opcode, Object payload, Object target) {
        this.opcode = opcode;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            case 0: {
                // Opcode 0: the client's callback must be an ActivityHolder and target a
                // ResultBuilder whose result carries a file name, images, status and error.
                BaseClient callbackHolder = (BaseClient) this.payload;
                ResultBuilder resultBuilder = (ResultBuilder) this.target;
                final ActivityHolder resultHolder = (ActivityHolder) callbackHolder.callback;
                ActivityHolder holder = resultHolder;
                // Without a holder there is no activity to report to, so the result is only logged
                // and dropped.
                if (holder == null) {
                    ((Logger2) LivenessManager.getInstance().logger).warn("Cannot return livenessApiCallback to null");
                    return;
                }
                LivenessCaptureActivity activity = holder.activity;
                ((Logger2) LivenessManager.getInstance().logger).info("Liveness api callback called");
                // The result's d field is the video file name; its registry record, if any, is
                // marked inactive.
                ValueRegistry record = ValueRegistry.findByName((String) resultBuilder.getResult().d);
                if (record != null) {
                    record.active = false;
                }
                // Only a record that exists and is locked continues; an unknown name or an
                // unlocked record ends the branch here.
                ValueRegistry record2 = ValueRegistry.findByName((String) resultBuilder.getResult().d);
                if (record2 == null ? false : record2.locked) {
                    String fileName = (String) resultBuilder.getResult().d;
                    // pendingVideos pairs this name with a stored value: if one is already present
                    // the video is sent now with it, otherwise the name is stored under itself.
                    String fileName2 = (String) activity.pendingVideos.get(fileName);
                    if (fileName2 != null) {
                        activity.sendLivenessVideo(activity.recordingState, fileName2, fileName, activity.encodingMode);
                    } else {
                        activity.pendingVideos.put(fileName, fileName);
                    }
                    ((Logger2) LivenessManager.getInstance().logger).info("Ready to send video: " + fileName);
                    // Video handling above runs even when the activity is finishing or the image
                    // array b is null; both cases stop before any result is shown.
                    if (activity.finishRequested) {
                        ((Logger2) LivenessManager.getInstance().logger).info("Activity has already finished");
                        return;
                    } else if (resultBuilder.getResult().b == null) {
                        ((Logger2) LivenessManager.getInstance().logger).info("Base64 image is null");
                        return;
                    } else {
                        // Stored first because both the retry path and notifyResult read
                        // lastResponse.
                        activity.lastResponse = resultBuilder.getResult();
                        if (activity.fixedOrientation) {
                            // 4 is the Android sensor orientation constant, releasing the locked
                            // orientation before results are shown.
                            activity.setRequestedOrientation(4);
                        }
                        // A PASSED status, or an error of type API_CALL_FAILED or NO_LICENSE,
                        // counts as final and skips the retry screen.
                        boolean done = false;
                        if (resultBuilder.getResult().f == LivenessStatus.PASSED) {
                            done = true;
                        }
                        if (resultBuilder.getResult().g != null && (((LivenessErrorException) resultBuilder.getResult().g).errorType == LivenessErrorCode.API_CALL_FAILED || ((LivenessErrorException) resultBuilder.getResult().g).errorType == LivenessErrorCode.NO_LICENSE)) {
                            done = true;
                        }
                        int[] resources = null;
                        // Retry screen: hints are derived from the backend error, saved in
                        // lastErrorCodes and shown; resources stays null when there is no error,
                        // no backend exception, or an error kind of 0.
                        if (!done && activity.canRetry()) {
                            LivenessErrorException retryError = (LivenessErrorException) resultBuilder.getResult().g;
                            if (retryError != null) {
                                LivenessBackendException backendException = retryError.backendException;
                                if (backendException != null) {
                                    // Code 1 shows both hints; other codes map through
                                    // BackendErrorMap by ordinal, e.g. ordinal 6 gives kind 2, the
                                    // environment hint only.
                                    if (backendException.errorCode != 1) {
                                        switch (BackendErrorMap.errorKinds[EnumUtils.ordinal(backendException.errorCode)]) {
                                            case 1:
                                            case 2: {
                                                int[] iArr = new int[1];
                                                iArr[0] = (int) R.string.livenessRetry_text_environment;
                                                resources = iArr;
                                                break;
                                            }
                                            case 3:
                                            case 4:
                                            case 5:
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 11:
                                            case 12:
                                            case 13: {
                                                int[] iArr2 = new int[1];
                                                iArr2[0] = (int) R.string.livenessRetry_text_subject;
                                                resources = iArr2;
                                                break;
                                            }
                                            case 14:
                                            case 15:
                                            case 16:
                                            case 17:
                                            case 18:
                                            case 19: {
                                                resources = new int[]{R.string.livenessRetry_text_environment, R.string.livenessRetry_text_subject};
                                                break;
                                            }
                                        }
                                    } else {
                                        resources = new int[]{R.string.livenessRetry_text_environment, R.string.livenessRetry_text_subject};
                                    }
                                }
                            }
                            activity.lastErrorCodes = resources;
                            activity.showFailedResults(resources);
                            return;
                        }
                        // Not retrying, so the stored response is delivered as the final result.
                        activity.notifyResult(activity.lastResponse);
                        return;
                    }
                } else {
                    return;
                }
            }
            case 1: {
                // Opcode 1: target is a ViewState whose sectorIndex is the newly reported sector;
                // the listener must be a LivenessCaptureActivity.
                LivenessListener session = (LivenessListener) this.payload;
                int sector = ((ViewState) this.target).sectorIndex;
                LivenessCaptureActivity session2 = (LivenessCaptureActivity) session;
                // Repeated reports of the same sector do nothing; a change sets rotationHandled
                // and records the new index.
                if (session2.lastStepIndex != sector) {
                    session2.rotationHandled = true;
                    session2.lastStepIndex = sector;
                    // Sectors 0-7 start the hold-still overlay and apply that sector's exposure
                    // offset, so retryOffsets needs at least 8 entries.
                    if (sector >= 0 && sector <= 7) {
                        if (session2.isMirrored()) {
                            AnimationSurfaceView animationSurfaceView = (AnimationSurfaceView) session2.layoutViews.animationSurface;
                            // The started flag guards setup, so while it stays set, later sector
                            // changes skip restarting the surface.
                            if (!animationSurfaceView.started) {
                                animationSurfaceView.started = true;
                                animationSurfaceView.resetPending = true;
                                animationSurfaceView.setVisibility(0);
                                animationSurfaceView.onResume();
                                ModelRenderer modelRenderer = animationSurfaceView.renderer;
                                // Listeners are removed before cancel so the old animation's end
                                // or cancel callbacks do not fire.
                                if (modelRenderer.secondAnimator != null) {
                                    modelRenderer.secondAnimator.removeAllListeners();
                                    modelRenderer.secondAnimator.cancel();
                                }
                                // Rotating by 0 degrees makes rotationMatrix an identity matrix
                                // before the 100 ms animator runs from 0 to 1.
                                Matrix.setRotateM(modelRenderer.rotationMatrix, 0, 0.0f, 1.0f, 1.0f, 0.0f);
                                modelRenderer.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
                                modelRenderer.animator.setDuration(100L);
                                modelRenderer.animator.addUpdateListener(new FloatUpdateListener(modelRenderer, 0));
                                modelRenderer.animator.start();
                            }
                        }
                        ((FaceAreaView) session2.layoutViews.faceOverlayLayout).startHoldStillAnimation();
                        int offset = session2.retryOffsets[session2.lastStepIndex];
                        session2.camera.setExposureCompensation(offset);
                        session2.targetExposure = offset;
                    }
                    // -1 means no active sector: exposure goes back to 0 and, when not mirrored,
                    // the overlay plays its release animation; any other index outside 0-7 only
                    // updates the stored index.
                    if (session2.lastStepIndex == -1) {
                        session2.camera.setExposureCompensation(0);
                        session2.targetExposure = 0;
                        if (!session2.isMirrored()) {
                            ((FaceAreaView) session2.layoutViews.faceOverlayLayout).startReleaseAnimation();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                // Opcode 2: the detector's targetSector replaces the old one, held in retryCount,
                // after the overlay and animation surface are reset.
                LivenessDetector detector = (LivenessDetector) this.payload;
                LivenessListener session3 = (LivenessListener) this.target;
                int newSector = detector.targetSector;
                LivenessCaptureActivity session22 = (LivenessCaptureActivity) session3;
                ((FaceAreaView) session22.layoutViews.faceOverlayLayout).startReleaseAnimation();
                ((AnimationSurfaceView) session22.layoutViews.animationSurface).stop();
                ((Logger2) LivenessManager.getInstance().logger).info("Target sector changed from " + session22.retryCount + " to " + newSector);
                session22.retryCount = newSector;
                ((FaceAreaView) session22.layoutViews.faceOverlayLayout).setTargetSector(newSector);
                // The session info is cleared and the client is told the reason is SECTOR_CHANGED,
                // passing the last response.
                session22.sessionInfo = null;
                LivenessCaptureActivity.notifyClient(RetryReason.SECTOR_CHANGED, session22.lastResponse);
                session22.vibrateIfEnabled();
                return;
            }
            case 3: {
                ResultListener holder2 = (ResultListener) this.payload;
                // Opcode 3: only the first message is used; a null array gives a null message,
                // while an empty array would throw ArrayIndexOutOfBoundsException.
                String[] messages = ((ViewState) this.target).messages;
                String message = null;
                if (messages != null) {
                    message = messages[0];
                }
                final FaceCaptureActivity activity2 = (FaceCaptureActivity) holder2;
                // Detection is flagged paused before the action is handed to another thread.
                activity2.detectionPaused = true;
                ActionRunnable runnable = new ActionRunnable(23, activity2, message);
                // A fresh single-thread executor per call; shutdown still lets the queued task
                // finish, then its thread ends.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(runnable);
                executor.shutdown();
                return;
            }
            case 4: {
                InitCallback listener = (InitCallback) this.payload;
                // Opcode 4: the listener must be an InitResultCallback and the outcome's error, if
                // any, an InitException.
                ResultHolder outcome = (ResultHolder) this.target;
                ((InitResultCallback) listener).onInitResult(outcome.success, (InitException) outcome.error);
                return;
            }
            case 5: {
                // Opcode 5: payload is the fragment, target the drawable for its notification
                // view.
                DefaultUiFragment defaultUiFragment = (DefaultUiFragment) this.payload;
                Drawable drawable = (Drawable) this.target;
                defaultUiFragment.notificationTv.setBackground(drawable);
                return;
            }
            default: {
                // Any other opcode shows target as text and makes the view visible; 0 is
                // View.VISIBLE.
                NotificationTextView notificationTextView = (NotificationTextView) this.payload;
                String str = (String) this.target;
                notificationTextView.setText(str);
                notificationTextView.setVisibility(0);
                return;
            }
        }
    }
}
