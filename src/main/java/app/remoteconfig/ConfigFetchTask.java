package app.remoteconfig;

import android.content.Context;

import androidx.fragment.app.e0_2;


import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.ProcessParamsSource;
import com.ralnevio.documentreader.api.CoreProcessor;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.InitCompletion;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.LicenseInitTask;

import logging.Logger2;
import callbacks.ResultCallback;
import callbacks.UpdateCallback;
import readerparams.BleUpdateConfig;
import readerparams.LicenseUpdateConfig;
import app.docreader.params.UpdateConfig;
import app.request.OneShotRequest;

import java.util.concurrent.ExecutorService;

/**
 * The four untyped slots mean different things per method. a() reads them as DocumentReaderImpl, update callback,
 * update config and Context. b() reads them as m0_2, images, process callback and request. apply()
 * reads them as fetcher, installation ID task, auth token task and fetch time. Build each instance
 * for one use only, or the casts throw.
 */
public final class ConfigFetchTask implements InitCompletion, ProcessParamsSource {

    public final Object fetcher;

    public final Object installationIdTask;
    public final Object authTokenTask;
    public final Object fetchTime;

    public ConfigFetchTask(Object fetcher, Object installationIdTask, Object authTokenTask, Object fetchTime) {
        this.fetcher = fetcher;
        this.installationIdTask = installationIdTask;
        this.authTokenTask = authTokenTask;
        this.fetchTime = fetchTime;
    }

    @Override
    public final void onComplete(boolean ready, DocumentReaderException exception) {
        DocumentReaderImpl documentReaderBase = (DocumentReaderImpl) fetcher;
        UpdateCallback updateCallback = (UpdateCallback) installationIdTask;
        UpdateConfig updateConfig = (UpdateConfig) authTokenTask;
        Context context = (Context) fetchTime;
        ((Logger2) documentReaderBase.logger).log("completed prepareInitialization");
        if (exception != null) {
            DocumentReaderException error = new DocumentReaderException(0, "Cannot create native wrapper");
            updateCallback.onInitCompleted(false, error);
        } else if (!ready) {
            DocumentReaderException error = new DocumentReaderException(500, "Native wrapper is not ready");
            updateCallback.onInitCompleted(false, error);
        } else if (updateConfig instanceof LicenseUpdateConfig && ((byte[]) ((LicenseUpdateConfig) updateConfig).licenseData) == null) {
            ((Logger2) documentReaderBase.logger).log("Result_License passed is null, exiting");
            // Unlike the two errors above, the success flag passed on is isInitialized()'s result rather than
            // false.
            boolean isInitialized = documentReaderBase.isInitialized();
            DocumentReaderException error = new DocumentReaderException(400, "License passed is null");
            updateCallback.onInitCompleted(isInitialized, error);
        } else {
            if (updateConfig instanceof BleUpdateConfig) {
                BLEWrapper bleWrapper = (BLEWrapper) ((BleUpdateConfig) updateConfig).bleWrapper;
                // A hardware ID of 0 is treated the same as having no BLE wrapper.
                if (bleWrapper == null || bleWrapper.getHardwareId().longValue() == 0) {
                    ((Logger2) documentReaderBase.logger).log("Failure to get hardwareID from bluetooth device");
                    boolean isInitialized = documentReaderBase.isInitialized();
                    DocumentReaderException error = new DocumentReaderException(400, "Failure to get hardwareID from bluetooth device");
                    updateCallback.onInitCompleted(isInitialized, error);
                    // Keeps the submit below from running after an error has been reported.
                    return;
                }
            }
            ((ExecutorService) documentReaderBase.engine.executor).submit(new LicenseInitTask(context, updateConfig, new e0_2(documentReaderBase)));
        }
    }

    @Override
    public final String getName() {
        // Casts the slots to images, process callback and request and delegates to CoreProcessor.processImageInputData.
        return CoreProcessor.processImageInputData((CoreProcessor) fetcher, (ImageInputData[]) installationIdTask, (ResultCallback) authTokenTask, (OneShotRequest) fetchTime);
    }

}
