/*
 * Runs one step of a detector's abort or finalize flow, chosen by mode. Mode 0, queued by abort on
 * a worker thread, waits out a paused detector, pauses it, asks the core to abort the session and
 * records the response in the session flags. When a response exists, it then posts either a
 * failure ListenerTask or a mode 1 DetectorTask to the main handler. Mode 1 hands the start model
 * to the capture activity's abortOperation, and any other mode, such as the 2 queued by
 * finalizePackage, runs runFinalize.
 */
package liveness;

import android.os.Handler;

import com.ralnevio.facesdk.LivenessCaptureActivity;

import app.feedback.StatusFlags;
import app.liveness.LivenessManager;
import app.util2.AppHelper;
import logging.Logger2;
import app.start.LivenessStartResult;
import result.CoreResult;
import bridge.FaceCoreBridge;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

public final class DetectorTask implements Runnable {
    public final LivenessStartResult model;

    public final LivenessDetector detector;

    public final int mode;

    public DetectorTask(LivenessDetector livenessDetector, LivenessStartResult model, int mode) {
        this.mode = mode;
        this.detector = livenessDetector;
        this.model = model;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        LivenessStartResult model = this.model;
        LivenessDetector livenessDetector = this.detector;
        switch (mode) {
            default:
                livenessDetector.runFinalize(model);
                break;

            // Runs on the main handler; the listener must be a LivenessCaptureActivity or the cast
            // throws.
            case 1:
                ((LivenessCaptureActivity)livenessDetector.listener).abortOperation(model);
                break;

            case 0:
                // Wait until the frame currently being detected is done before aborting
                if (livenessDetector.paused) {
                    // The latch is released when resume counts it down; this worker thread blocks
                    // until then, and an interrupt is only logged before the abort goes ahead.
                    livenessDetector.latch = new CountDownLatch(1);

                    try {
                        ((Logger2)LivenessManager.getInstance().logger).debug("Waiting when frame detection complete...");
                        livenessDetector.latch.await();
                    } catch (InterruptedException exc) {
                        ((Logger2)LivenessManager.getInstance().logger).logException(exc);
                    }
                }

                ((Logger2)LivenessManager.getInstance().logger).debug("Set detector on pause before abort operation");
                // Sets paused and restarts the timing clock before the core call.
                livenessDetector.pause();
                ((Logger2)LivenessManager.getInstance().logger).debug("Run abourt operation");

                StatusFlags statusFlags = livenessDetector.session;
                // Throws NullPointerException here if the session flags are missing, before any
                // core work.
                statusFlags.getClass();
                CoreResult response = null;

                ((Logger2)LivenessManager.getInstance().logger).debug("abort session");
                // When the SDK is not initialised the core is skipped, response stays null and
                // nothing is posted to the listener.
                if (!AppHelper.isSdkNotInitialized()) {
                    ((Logger2)LivenessManager.getInstance().logger).debug(String.format("params: %s", "{\"abortSession\": true}"));
                    long startTime = System.currentTimeMillis();
                    response = FaceCoreBridge.getInstance().call(null, 3, null, "{\"abortSession\": true}");

                    long endTime = System.currentTimeMillis();
                    ((Logger2)LivenessManager.getInstance().logger).debug(String.format("Core process time %s ms", endTime - startTime));
                    Logger2 logger = (Logger2)LivenessManager.getInstance().logger;
                    String format = "Result abort session: %s";
                    Object[] args = new Object[1];

                    // Long responses are cut for logging: a 5000-character response logs only its
                    // first 3000 characters, while shorter ones or null are logged whole.
                    if (response != null && response.toString().length() > 3000) {
                        args[0] = response.toString().substring(0, 3000);
                    } else {
                        args[0] = response;
                    }

                    logger.debug(String.format(format, args));
                }

                // The flags are updated even for a null response, before any callback is posted.
                statusFlags.applyState(response);
                if (response != null) {
                    ViewState state = AppHelper.parseFaceResult((String) response.json);
                    Handler handler = livenessDetector.handler;
                    FaceDetectionListener listener = livenessDetector.listener;

                    Runnable runnable;
                    // An unparsable response ends in ListenerTask mode 0, which calls onFailure.
                    if (state == null) {
                        Objects.requireNonNull(listener);
                        runnable = new ListenerTask(0, listener);
                    }
                    else {
                        // Only a LivenessListener gets the follow-up step; any other listener
                        // receives nothing for a parsed response.
                        if (!(listener instanceof LivenessListener)) {
                            return;
                        }

                        Logger2 logger = (Logger2) LivenessManager.getInstance().logger;

                        String message;
                        if (model != null) {
                            message = "Abort, Liveness start model is null: false";
                        } else {
                            message = "Abort, Liveness start model is null: true";
                        }

                        logger.debug(message);

                        // Re-enters this class in mode 1 on the main thread with the same start
                        // model, which may be null.
                        runnable = new DetectorTask(livenessDetector, model, 1);
                    }
                    handler.post(runnable);
                }
        }
    }

}
