/*
 * Runs bitmap recognition on the capture activity in one of two ways. In mode 0 it handles a photo
 * from the capture button: it waits for no frame, uses the capture-button scenario when one is
 * set, and shuts down the activity's scheduled executor afterwards. Any other mode recognizes the
 * bitmap under the activity's state lock with the session scenario.
 */
package com.ralnevio.documentreader.api;

import android.graphics.Bitmap;

import logging.Logger2;
import app.camera.DocumentUtils;

public final class RecognitionTask implements Runnable {

    public final int mode;
    public final CaptureActivity3 activity;
    public final Bitmap bitmap;

    public RecognitionTask(CaptureActivity3 activity, Bitmap bitmap, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        switch (this.mode) {
            case 0:
                // If a frame recognition is still in progress, this picture is dropped rather than
                // queued.
                if (!activity.sessionState.readyForFrame) {
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Wait until recognition frame will finish");
                    return;
                }

                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Started recognition bitmap from picture");
                String scenario = DocumentReaderImpl.getInstance().sessionParams.getScenario();
                ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Picture taken, scenario: " + scenario);

                // A non-null capture-button scenario overrides the session scenario for this
                // picture only.
                if (DocumentReaderImpl.getInstance().sessionParams.captureButtonScenario != null) {
                    scenario = DocumentReaderImpl.getInstance().sessionParams.captureButtonScenario;
                    ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Updated capture scenario to:" + scenario);
                }

                activity.recognizeBitmap(bitmap, scenario);
                // Shutting down the executor after a picture has been handed over stops it from
                // accepting new scheduled tasks.
                activity.scheduledExecutor.shutdown();
                break;
            default:
                // The state lock keeps this recognition from running at the same time as other
                // code that holds the same lock.
                synchronized (activity.stateLock) {
                    activity.recognizeBitmap(bitmap, DocumentReaderImpl.getInstance().sessionParams.getScenario());
                }
                break;
        }
    }

}
