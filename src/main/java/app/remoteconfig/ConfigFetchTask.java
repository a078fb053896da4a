package app.remoteconfig;

import android.content.Context;

import androidx.fragment.app.e0_2;

import callables.PairCallable;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.ralnevio.common.ble.BLEWrapper;
import com.ralnevio.documentreader.api.errors.DocumentReaderException;
import com.ralnevio.documentreader.api.l0_2;
import com.ralnevio.documentreader.api.m0_2;
import com.ralnevio.documentreader.api.params.ImageInputData;
import com.ralnevio.documentreader.api.r_2;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.api.v0_2;
import com.ralnevio.documentreader.demo.MainActivity;

import installations.AuthToken;
import logging.Logger2;
import readercallbacks.ProcessCallback;
import callbacks.UpdateCallback;
import readerparams.BleUpdateConfig;
import readerparams.LicenseUpdateConfig;
import app.docreader.params.UpdateConfig;
import app.request.OneShotRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.concurrent.ExecutorService;

/**
 * The four untyped slots mean different things per method. a() reads them as DocumentReaderImpl, update callback,
 * update config and Context. b() reads them as m0_2, images, process callback and request. apply()
 * reads them as fetcher, installation ID task, auth token task and fetch time. Build each instance
 * for one use only, or the casts throw.
 */
public final class ConfigFetchTask implements Continuation, r_2, l0_2 {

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
    public final void a(boolean ready, DocumentReaderException exception) {
        DocumentReaderImpl documentReaderBase = (DocumentReaderImpl) fetcher;
        UpdateCallback updateCallback = (UpdateCallback) installationIdTask;
        UpdateConfig updateConfig = (UpdateConfig) authTokenTask;
        Context context = (Context) fetchTime;
        ((Logger2) documentReaderBase.logger).log("completed prepareInitialization");
        if (exception != null) {
            DocumentReaderException error = new DocumentReaderException(0, "Cannot create native wrapper");
            ((MainActivity) updateCallback).onInitCompleted(false, error);
        } else if (!ready) {
            DocumentReaderException error = new DocumentReaderException(500, "Native wrapper is not ready");
            ((MainActivity) updateCallback).onInitCompleted(false, error);
        } else if (updateConfig instanceof LicenseUpdateConfig && ((byte[]) ((LicenseUpdateConfig) updateConfig).license) == null) {
            ((Logger2) documentReaderBase.logger).log("Result_License passed is null, exiting");
            // Unlike the two errors above, the success flag passed on is isInitialized()'s result rather than
            // false.
            boolean isInitialized = documentReaderBase.isInitialized();
            DocumentReaderException error = new DocumentReaderException(400, "License passed is null");
            ((MainActivity) updateCallback).onInitCompleted(isInitialized, error);
        } else {
            if (updateConfig instanceof BleUpdateConfig) {
                BLEWrapper bleWrapper = (BLEWrapper) ((BleUpdateConfig) updateConfig).bleWrapper;
                // A hardware ID of 0 is treated the same as having no BLE wrapper.
                if (bleWrapper == null || bleWrapper.getHardwareId().longValue() == 0) {
                    ((Logger2) documentReaderBase.logger).log("Failure to get hardwareID from bluetooth device");
                    boolean isInitialized = documentReaderBase.isInitialized();
                    DocumentReaderException error = new DocumentReaderException(400, "Failure to get hardwareID from bluetooth device");
                    ((MainActivity) updateCallback).onInitCompleted(isInitialized, error);
                    // Keeps the submit below from running after an error has been reported.
                    return;
                }
            }
            ((ExecutorService) documentReaderBase.engine.executor).submit(new v0_2(context, updateConfig, new e0_2(documentReaderBase)));
        }
    }

    @Override
    public final String b() {
        // Casts the slots to images, process callback and request and delegates to m0_2.a.
        return m0_2.a((m0_2) fetcher, (ImageInputData[]) installationIdTask, (ProcessCallback) authTokenTask, (OneShotRequest) fetchTime);
    }

    @Override
    public final Object then(Task remoteConfigTask) {
        BoundingBoxClickListener boundingBoxClickListener = (BoundingBoxClickListener) fetcher;
        Task installationIdTask = (Task) this.installationIdTask;
        Task authTokenTask = (Task) this.authTokenTask;
        Date date = (Date) fetchTime;
        boundingBoxClickListener.getClass();
        Task result;
        if (!installationIdTask.isSuccessful()) {
            result = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for fetch.", installationIdTask.getException()));
        } else {
            if (!authTokenTask.isSuccessful()) {
                result = Tasks.forException(new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
            } else {
                String installationId = (String) installationIdTask.getResult();
                String authToken = ((AuthToken) authTokenTask.getResult()).token;
                try {
                    FetchResult fetchResponse = boundingBoxClickListener.fetch(installationId, authToken, date);
                    // Any nonzero status completes with the response unchanged and skips both the
                    // storage write and the apply.
                    if (fetchResponse.status != 0) {
                        result = Tasks.forResult(fetchResponse);
                    } else {
                        // Stores the fetched config, makes it current, then hands back the fetch result.
                        ConfigLoader configCacheClient = boundingBoxClickListener.fetchedConfigsLoader;
                        BleServiceConnection config = fetchResponse.config;
                        configCacheClient.getClass();
                        PairCallable callableWriteToStorage = new PairCallable(1, configCacheClient, config);
                        ExecutorService executorService = configCacheClient.executor;
                        // The write runs on the loader's executor, and applying the config is
                        // chained after it with onSuccessTask.
                        Task task = Tasks.call(executorService, callableWriteToStorage);
                        ConfigApplyTask configApplyTask = new ConfigApplyTask(configCacheClient, config);
                        Task appliedTask = task.onSuccessTask(executorService, configApplyTask);
                        RfidReadTask onSuccessContinuation = new RfidReadTask(fetchResponse, 0);
                        // This last step runs on the fetcher's executor and replaces the config
                        // with fetchResponse, so callers receive the FetchResult.
                        Task resultTask = appliedTask.onSuccessTask(boundingBoxClickListener.executor, onSuccessContinuation);
                        result = resultTask;
                    }
                } catch (FirebaseRemoteConfigException firebaseRemoteConfigExeption) {
                    result = Tasks.forException(firebaseRemoteConfigExeption);
                }
            }
        }
        return result;
    }
}
