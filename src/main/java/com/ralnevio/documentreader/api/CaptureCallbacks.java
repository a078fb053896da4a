/*
 * Routes camera, video, focus and result events from the capture pipeline to one CaptureActivity3,
 * with id choosing how focus results are shown. Results are stored and posted to the activity's
 * main handler only after an exit was requested. Finished video files are handed on to image
 * processing, on a one-off background thread when manual crop is enabled.
 */
package com.ralnevio.documentreader.api;

import camera.CameraCallback;
import app.preview.FocusCallback;
import camera.PreviewCallback;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import logging.Logger2;
import callbacks.ResultCallback;
import app.result.ScanResult;
import runnables.ResultRunnable;
import video.VideoCallback;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CaptureCallbacks implements VideoCallback, CameraCallback, PreviewCallback, FocusCallback, ResultCallback {
    public final int id;
    public final CaptureActivity3 activity;

    public CaptureCallbacks(CaptureActivity3 activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    public void onResult(int state, ScanResult results, DocumentReaderException error) {
        // Results that arrive while no exit is requested are ignored.
        if (activity.exitRequested) {
            DocumentReaderImpl.getInstance().results = results;
            activity.mainHandler.post(new ResultRunnable(activity, state, error, 2));
        }
    }

    @Override
    public void onResult(boolean isAutoFocused) {
        switch (id) {
            case 5:
                // Id 5 shows the focus rectangle, green when focus succeeded and red otherwise, at
                // the same configured size.
                if (isAutoFocused) {
                    activity.cameraUi.showFocusRect(true, activity.getResources().getColor(R.color.reg_green_ok), 
                            (int)activity.getResources().getDimension(R.dimen.reg_auto_focus_square_size));
                } else {
                    activity.cameraUi.showFocusRect(true, activity.getResources().getColor(R.color.reg_red_fail), 
                            (int)activity.getResources().getDimension(R.dimen.reg_auto_focus_square_size));
                }

                return;
            default:
                Object lock = CaptureActivity3.frameLock;
                if (isAutoFocused) {
                    // For other ids a successful focus restarts the timer held in
                    // firstNoDocumentTime.
                    activity.firstNoDocumentTime = System.currentTimeMillis();
                }
        }
    }

    public void onVideoFinished(int reason, String pathToVideo) {
        Object lock = CaptureActivity3.frameLock;
        ((Logger2) DocumentReaderImpl.getInstance().logger).debug("Video finish with state = " + reason);
        // Reason 2 skips processing, as does a reported path whose file does not exist.
        if (reason != 2) {
            File file = new File(pathToVideo);
            if (file.exists()) {
                if (activity.isManualCropEnabled()) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new ProcessingTask(2, activity, file));
                    // shutdown lets the single queued task run to completion and then releases the
                    // thread.
                    executor.shutdown();
                } else {
                    CaptureActivity3.processImageFile(file);
                }
            }
        }
    }

}
