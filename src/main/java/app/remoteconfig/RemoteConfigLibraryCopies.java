package app.remoteconfig;

import callables.PairCallable;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;
import installations.AuthToken;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import com.google.android.gms.tasks.SuccessContinuation;

/*
 * Firebase Remote Config fetch internals (library code copied into the app's lambda groups) that
 * nothing in the app calls: the fetch-handler continuations once in ConfigFetchTask, FetchCallback
 * and RfidReadTask, kept unchanged. Stays out of the build with ConfigLoader, ConfigApplyTask,
 * FetchResult and ConfigStorage (see README): Remote Config is a stand-in here.
 */
final class RemoteConfigLibraryCopies {
    // from ConfigFetchTask (Firebase ConfigFetchHandler fetch continuation)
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

    // from FetchCallback (Firebase fetch status write-back)
    @Override
    public final Object then(Task result) {
        BoundingBoxClickListener boundingBoxClickListener = (BoundingBoxClickListener) this.primary;
        Date date = (Date) this.secondary;
        boundingBoxClickListener.getClass();
        if (result.isSuccessful()) {
            ImagePreviewClickListener fetchedTableManager = boundingBoxClickListener.metadata;
            synchronized (fetchedTableManager.lock) {
                // Status -1 and the time are written under the metadata lock. SharedPreferences
                // apply() commits asynchronously.
                fetchedTableManager.preferences.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", date.getTime()).apply();
            }
        } else {
            Exception exception = result.getException();
            // A failed task without an exception records nothing.
            if (exception != null) {
                // A throttled fetch is recorded separately from other failures.
                if (exception instanceof FirebaseRemoteConfigFetchThrottledException) {
                    ImagePreviewClickListener fetchedTableManager = boundingBoxClickListener.metadata;
                    fetchedTableManager.updateLastFetchAsThrottled();
                } else {
                    ImagePreviewClickListener fetchedTableManager = boundingBoxClickListener.metadata;
                    fetchedTableManager.updateLastFetchAsFailed();
                }
            }
        }
        return result;
    }

    // from RfidReadTask (Firebase fetch result hand-back)
    @Override
    public final Task then(Object o) {
        FetchResult fetchResponse = (FetchResult) this.owner;
        BleServiceConnection bleServiceConnection = (BleServiceConnection) o;
        return Tasks.forResult(fetchResponse);
    }
}
