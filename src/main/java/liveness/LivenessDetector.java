/*
 * Coordinates one liveness session between a frame producer, a native core reached through
 * FaceCoreBridge, and a listener on the main thread. processFrame compares each parsed frame state
 * with the stored stage and target sector and posts the matching UI step. abort and
 * finalizePackage each start a one-shot worker thread running a DetectorTask, which calls the core
 * and reports back through handler posts. The paused flag, the latch and lastTimestamp are shared
 * between those worker threads and the pause and resume calls, and the session flags decide
 * whether abort or finalizing may run.
 */
package liveness;

import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.u_2;
import androidx.emoji2.text.ThreeValueRunnable;

import com.google.android.gms.internal.clearcut.r1_2;

import app.document.RateAndPermissionHelper;
import app.feedback.StatusFlags;
import app.liveness.LivenessManager;
import app.util2.AppHelper;
import debug.DebugOutput;
import logging.Logger2;
import app.start.LivenessStartResult;
import result.CoreResult;
import bridge.FaceCoreBridge;

import java.nio.ByteBuffer;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LivenessDetector {
    /**
     * Receives every outcome; processFrame and the mode 1 and 3 finalize path cast it to
     * LivenessListener, other finalize modes cast it to ResultListener.
     */
    public FaceDetectionListener listener;

    /**
     * Created by an abort task that finds the detector paused and counted down by resume, so the
     * abort waits for the paused cycle to end.
     */
    public CountDownLatch latch;

    /**
     * Bound to the main looper, so every runnable posted here runs on the UI thread.
     */
    public final Handler handler;

    /**
     * Chooses the finalize branch: 1 and 3 need image bytes in the core response, other values
     * need parsed messages.
     */
    public final int mode;

    public LivenessStartResult model;

    public boolean paused;

    public boolean aborted;

    public final StatusFlags session;

    /**
     * Time of the last pause or resume, or of construction, used to log how long each phase took.
     */
    public long lastTimestamp;

    /**
     * Last target sector and stage seen by processFrame; a change in either triggers a special UI
     * post instead of the normal frame update.
     */
    public int targetSector;

    public ProcessingStage stage;

    public LivenessDetector(int mode, FaceDetectionListener listener) {
        StatusFlags flags = new StatusFlags();
        this.paused = false;
        this.aborted = false;
        this.lastTimestamp = System.currentTimeMillis();
        this.session = flags;
        // A new detector starts in the normal stage with sector 0, so the first frame with another
        // stage or sector counts as a change.
        this.stage = ProcessingStage.eFL_ProcessingStage_Normal;
        this.targetSector = 0;
        this.handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.mode = mode;
    }

    public final void finalizePackage(LivenessStartResult model) {
        StatusFlags statusFlags;
        ((Logger2)LivenessManager.getInstance().logger).debug("Finalize package with liveness start model");

        statusFlags = this.session;
        // Finalizing is allowed only once the session is finished or waiting; otherwise the call
        // is logged and dropped.
        if (!statusFlags.finished && !statusFlags.waiting) {
            ((Logger2)LivenessManager.getInstance().logger).debug("Cannot finish package until detector is not aborted("
                    + statusFlags.finished
                    + ") or finished("
                    + statusFlags.waiting
                    + ")");
            return;
        }

        // A fresh single-thread executor per call runs the task off the caller's thread; shutdown
        // lets that queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DetectorTask(this, model, 2));
        executor.shutdown();
    }

    /**
     * Handles one parsed frame: it returns false only when the stage changed outside injection and
     * true otherwise, and every path posts exactly one step to the main thread.
     */
    public final boolean processFrame(ViewState state, ByteBuffer buffer) {
        ProcessingStage localStage = state.style;
        // Injection takes precedence: the stage is stored and the listener notified, skipping the
        // sector and pose checks.
        if (localStage == ProcessingStage.eFL_ProcessingStage_Injection) {
            this.stage = localStage;

            handler.post(new DispatchRunnable(1, (LivenessListener) listener, state));
            return true;
        }

        // On a stage change the sector is stored along with it, so the next frame with that sector
        // is not treated as a sector change.
        if (localStage != this.stage) {
            this.stage = localStage;
            this.targetSector = state.frameHeight;

            handler.post(new ThreeValueRunnable(
                    (LivenessListener) listener, buffer, state, 12)
            );
            return false;
        }

        int frameHeight = state.frameHeight;
        if (frameHeight != this.targetSector) {
            ((Logger2)LivenessManager.getInstance().logger).debug("Module, set new target sector to: "
                    + this.targetSector);
            // The new sector is stored before the post, so later frames with the same sector fall
            // through to the normal update.
            this.targetSector = state.frameHeight;

            handler.post(
                    new DispatchRunnable(2, this, (LivenessListener) listener)
            );
            return true;
        }

        DebugOutput output;
        RateAndPermissionHelper robustResult = null;
        output = state.pose;
        r1_2[] results;
        // Only the first pose item is used; a missing pose, null items or an empty array leave the
        // extra value null.
        if ((output != null) && ((results = (r1_2[])output.items) != null) && results.length > 0) {
            robustResult = (RateAndPermissionHelper) results[0].h;
        }

        handler.post(new ThreeValueRunnable(this, state, robustResult, 13));
        return true;
    }


    /**
     * Calls the core's finalize operation on the worker thread and posts exactly one outcome to
     * the main thread. Failures map to ListenerTask modes: 9 for no response, including an
     * uninitialised SDK, 10 when the mapped status code is 4, 11 for an unparsable body, 12 for
     * missing messages and 13 for missing image bytes, all of which end in onFailure.
     */
    public final void runFinalize(LivenessStartResult model) {
        ((Logger2)LivenessManager.getInstance().logger).debug("Run finalize package operation");

        StatusFlags flags = this.session;
        flags.getClass();
        CoreResult response = null;

        ((Logger2)LivenessManager.getInstance().logger).debug("core finalize package");
        if (!AppHelper.isSdkNotInitialized()) {
            long startTime = System.currentTimeMillis();
            response = FaceCoreBridge.getInstance().call(null, 6, null, null);
            long endTime = System.currentTimeMillis();
            ((Logger2)LivenessManager.getInstance().logger).debug(String.format("Core process time %s ms", endTime - startTime));
            Logger2 logger = (Logger2)LivenessManager.getInstance().logger;
            String format = "Result finalize package: %s";
            Object[] args = new Object[1];
            // Same 3000-character log cap as the abort path.
            if (response != null && response.toString().length() > 3000) {
                args[0] = response.toString().substring(0, 3000);
            } else {
                args[0] = response;
            }
            logger.debug(String.format(format, args));
        }

        Handler handler1 = this.handler;
        FaceDetectionListener detectionListener = this.listener;

        ListenerTask task;
        String modelLogMessage;
        if (response == null) {
            ((Logger2)LivenessManager.getInstance().logger).debug("Core response is null, detector failed");
            Objects.requireNonNull(detectionListener);
            task = new ListenerTask(9, detectionListener);
        } else if (AppHelper.mapStatusCode(response.status) == 0x4) {
            ((Logger2)LivenessManager.getInstance().logger).debug("Core request failed, detector failed");
            Objects.requireNonNull(detectionListener);
            task = new ListenerTask(10, detectionListener);
        } else {
            ViewState state = AppHelper.parseFaceResult((String) response.json);
            if (state == null) {
                ((Logger2)LivenessManager.getInstance().logger)
                        .error("Cannot parse core response, detector failed");
                Objects.requireNonNull(detectionListener);
                task = new ListenerTask(11, detectionListener);
            }
            else {
                String message;
                int mode = this.mode;
                // For modes other than 1 and 3, a response with messages goes to the
                // ResultListener through DispatchRunnable mode 3.
                if (mode != 0x1 && mode != 0x3) {
                    if (state.messages != null) {
                        handler1.post(new DispatchRunnable(3, (ResultListener) detectionListener, state));
                        return;
                    }

                    ((Logger2)LivenessManager.getInstance().logger)
                            .error("base64 image is null, detector failed");
                    Objects.requireNonNull(detectionListener);
                    task = new ListenerTask(12, detectionListener);
                }
                else if ((byte[])response.imageBytes != null) {
                    ((Logger2)LivenessManager.getInstance().logger)
                            .debug("Base64 image is not null");
                    message = null;
                    // The first message is passed on only while the session is not finished; a
                    // finished session sends null.
                    if (!flags.finished) {
                        String[] messages = state.messages;

                        if (messages != null) {
                            message = messages[0x0];
                        }
                    }

                    LivenessListener livenessListener =
                            (LivenessListener) this.listener;

                    // Values from the parsed state, the chosen message and the response image
                    // bytes are copied onto the builder before it is posted with mode 14; the
                    // start model travels alongside and may be null.
                    u_2 builder = new u_2(7);
                    builder.d = state.hint;
                    builder.e = state.tag;
                    builder.b = message;
                    builder.c = ((byte[])response.imageBytes);

                    Runnable runnable;
                    Logger2 logger2 = (Logger2) LivenessManager.getInstance().logger;
                    if (model != null) {
                        modelLogMessage = "Liveness start model is null: false";
                    } else {
                        modelLogMessage = "Liveness start model is null: true";
                    }
                    logger2.debug(modelLogMessage);

                    runnable = new ThreeValueRunnable(livenessListener, builder, model, 14);

                    handler1.post(runnable);
                    return;
                } else {
                    Logger2 logger = (Logger2)LivenessManager.getInstance().logger;
                    StringBuilder builder = new StringBuilder();
                    String prefix = "base64 image is null: ";
                    String isNull;
                    if (state.messages != null) {
                        isNull = "false";
                    }
                    else {
                        isNull = "true";
                    }

                    logger.error(builder.append(prefix).append(isNull).append(" request body is null, detector failed").toString());

                    Objects.requireNonNull(detectionListener);

                    // Mode 13 has no case in ListenerTask, so it ends in onFailure like the other
                    // failures.
                    task = new ListenerTask(13, detectionListener);
                }
            }
        }

        handler1.post(task);
    }

    /**
     * Logs the time since the last resume, then restarts the clock, so each pause and resume pair
     * logs the length of the phase before it.
     */
    public final void pause() {
        ((Logger2)LivenessManager.getInstance().logger)
                .debug("Pause face detection module");
        ((Logger2)LivenessManager.getInstance().logger)
                .debug(String.format("Core sleep time %s ms", System.currentTimeMillis() - this.lastTimestamp));
        this.lastTimestamp = System.currentTimeMillis();
        this.paused = true;
    }

    /**
     * Clears paused and releases an abort task waiting on the latch; the latch is kept, and
     * counting down an already released latch has no effect.
     */
    public final void resume() {
        ((Logger2) LivenessManager.getInstance().logger)
                .debug("Resume face detection module");
        ((Logger2) LivenessManager.getInstance().logger)
                .debug("Public resume face detector module");
        ((Logger2) LivenessManager.getInstance().logger)
                .debug(String.format("Performance: Full process time %s ms", System.currentTimeMillis() - this.lastTimestamp));
        this.lastTimestamp = System.currentTimeMillis();
        this.paused = false;

        CountDownLatch countDownLatch;
        if ((countDownLatch = this.latch) != null) {
            countDownLatch.countDown();
        }
    }

    public final void abort() {
        LivenessStartResult model;
        ((Logger2)LivenessManager.getInstance().logger)
                .debug("Called abort process");

        // A finished session skips abort; otherwise the abort runs on its own worker thread, so
        // the caller never blocks on the latch or the core call.
        if (this.session.finished) {
            ((Logger2)LivenessManager.getInstance().logger)
                    .debug("Detector already aborted, skip operation");
            return;
        }

        model = this.model;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new DetectorTask(this, model, 0));
        executor.shutdown();
    }

    /** Replaces the listener that results are relayed to; null stops delivery to the old one. */
    public final void setListener(FaceDetectionListener listener) {
        this.listener = listener;
    }

    /** Clears the session flags for a new session. */
    public final void reset() {
        // Only the flags are cleared; stage, target sector, paused state and the latch keep their
        // values.
        this.session.finished = false;
        this.session.waiting = false;
        this.session.processing = false;
    }
}
