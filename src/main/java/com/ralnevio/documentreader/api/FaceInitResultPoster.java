package com.ralnevio.documentreader.api;

import android.os.Handler;

import com.ralnevio.facesdk.exception.InitException;

import app.face.InitCallback;
import app.liveness.LivenessManager;
import common.ResultHolder;

/**
 * Hands the face SDK's init result to its callback on the caller's handler. A success marks the
 * manager initialized, so a later initialize answers at once.
 */
public final class FaceInitResultPoster {
    public final LivenessManager manager;
    public final Handler handler;
    public final InitCallback callback;

    public FaceInitResultPoster(LivenessManager manager, Handler handler, InitCallback callback) {
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
    }

    public void onResult(ResultHolder result) {
        handler.post(() -> {
            if (result.success) {
                manager.initialized = true;
            }
            callback.onInitResult(result.success, (InitException) result.error);
        });
    }
}
