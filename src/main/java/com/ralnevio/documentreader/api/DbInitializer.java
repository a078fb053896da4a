package com.ralnevio.documentreader.api;

import android.os.Handler;
import android.os.Looper;

import app.util2.AppHelper;
import app.callback.ReaderCallback;
import logging.Logger2;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import app.geometry.DocPoint;

import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * Keeps the paths injected into init params, plus the last resize size used to drop repeated
 * requests.
 */
public final class DbInitializer {
    public final String applicationPath;
    public final String storagePath;
    public final boolean forceRefresh;
    /**
     * Where database descriptions and files are downloaded from (ends with '/'); a setting, so
     * that runs and tests can point it at another server.
     */
    public static String serverUrl = "https://software.sdk-vendor.example/mobile_sdk_db/";

    /** Last requested size, used to skip repeated resize calls. */
    public DocPoint lastSize = null;

    public ExecutorService executor;

    public DbInitializer(String applicationPath, String storagePath, boolean forceRefresh) {
        this.applicationPath = applicationPath;
        this.storagePath = storagePath;
        this.forceRefresh = forceRefresh;
    }

    public static void notifyDbDownloadComplete(boolean success, String message,
                                         DocumentReaderException error,
                                         ProcessingDependencies deps) {
        ((Logger2) DocumentReaderImpl.getInstance().logger).log("DbDownloadComplete: " + success + ' ' + message);
        // With no dependencies the result is only logged, and no callback is notified.
        if (deps == null) {
            return;
        }
        DocumentReaderBase session = (DocumentReaderBase) deps.session;
        // The session listener is cleared before the result is delivered.
        session.listener = null;
        ReaderCallback callback = (ReaderCallback) deps.listener;
        ((Logger2) session.logger).log("Prepare db completed: " + success + ", error: " + error);
        // The callback always runs on the main thread, through LogTask kind 0.
        new Handler(Looper.getMainLooper()).post(new LogTask(callback, success, error, 0));
    }


    /**
     * Submits a resize task for the given size unless it matches the last requested one.
     */
    public final void scheduleResize(int width, int height, ProcessingDependencies deps) {
        if (deps == null) {
            return;
        }
        DocPoint size = new DocPoint(width, height);
        DocPoint lastSize = this.lastSize;
        // Width and height are compared separately, so 100x200 followed by 200x100 is not a repeat.
        if (lastSize != null && lastSize.x == width && lastSize.y == height) {
            return;
        }
        // The size is stored before the task is submitted, so an identical request that follows is
        // dropped.
        this.lastSize = size;
        ExecutorService executor = (ExecutorService) deps.executor;
        ReaderCallback listener = (ReaderCallback) deps.listener;
        executor.submit(new BackgroundTask3(deps, listener, size, 2));
    }

    /**
     * Injects applicationPath / storagePath into the init JSON and passes it to the native call.
     *
     * @return result of the native call, or null if the JSON can't be parsed
     */
    public final String buildInitParams(String jsonString) {
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).reportError(e);
            return null;
        }
        String storagePath = this.storagePath;
        String applicationPath = this.applicationPath;
        // Errors from put are only logged, and the init JSON is still sent with whatever was
        // added.
        JSONObject params = new JSONObject();
        try {
            params.put("applicationPath", applicationPath);
            params.put("storagePath", storagePath);
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
        }
        // The path object is added as a string rather than as a nested object.
        AppHelper.putStringOrJson(json, "initParam", params.toString());
        androidx.fragment.app.e0_2 transport = androidx.fragment.app.e0_2.h_3;
        String jsonStr = json.toString();
        transport.getClass();
        return androidx.fragment.app.e0_2.d(null, 12109, null, jsonStr);
    }
}
