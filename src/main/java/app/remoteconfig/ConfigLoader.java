/*
 * Keeps one loader per storage file name in a static map, and caches the task that reads that
 * storage on the loader's executor. getFetchTask reuses the cached task unless there is none or it
 * finished unsuccessfully. ConfigApplyTask can swap in an already completed task. awaitTask blocks
 * its caller until a task settles.
 */
package app.remoteconfig;

import callables.BoundCallable;

import com.google.android.gms.internal.clearcut.r1_2;

import executors.InlineExecutor;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ConfigLoader {
    /**
     * Keyed by ConfigStorage.fileName; getInstance only ever adds to it.
     */
    public static final HashMap cacheByNamespace = new HashMap();
    public static final InlineExecutor sharedTaskHelper = new InlineExecutor(6);

    public final ExecutorService executor;
    public final ConfigStorage storage;
    /**
     * Null until the first getFetchTask call; a running or successful task is handed back as is.
     */
    public Task fetchTask;

    public ConfigLoader(ExecutorService executor, ConfigStorage storage) {
        this.executor = executor;
        this.storage = storage;
        this.fetchTask = null;
    }

    // Waits for the task to finish (at most 5 units of the given time unit) and returns its result.
    public static Object awaitTask(Task task, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        r1_2 subResultItem = new r1_2((Object) null);
        InlineExecutor helper = sharedTaskHelper;
        task.addOnSuccessListener(helper, subResultItem);
        task.addOnFailureListener(helper, subResultItem);
        task.addOnCanceledListener(helper, subResultItem);
        // The wait is fixed at 5 of the caller's unit, e.g. 5 seconds for TimeUnit.SECONDS; a
        // false return means the task had not settled by then.
        if (!((CountDownLatch) subResultItem.h).await(5L, unit)) {
            throw new TimeoutException("Task await timed out.");
        }
        // Failure and cancellation both end here; for a cancelled task getException returns null.
        if (!task.isSuccessful()) {
            throw new ExecutionException(task.getException());
        }
        return task.getResult();
    }

    // One loader per storage file name.
    public static synchronized ConfigLoader getInstance(ExecutorService executorService, ConfigStorage storage) {
        ConfigLoader cache;
        synchronized (ConfigLoader.class) {
            String folderName = storage.fileName;
            HashMap cacheHashMap = cacheByNamespace;
            // A later call with the same file name gets the first loader, and its executor and
            // storage are ignored.
            if (!cacheHashMap.containsKey(folderName)) {
                cacheHashMap.put(folderName, new ConfigLoader(executorService, storage));
            }
            cache = (ConfigLoader) cacheHashMap.get(folderName);
        }
        return cache;
    }

    // Reads from storage again when there is no task yet or the last one failed.
    public final synchronized Task getFetchTask() {
        Task task = this.fetchTask;
        // A still-running task is reused, so concurrent callers share one read rather than
        // starting several.
        if (task == null || (task.isComplete() && !this.fetchTask.isSuccessful())) {
            ExecutorService executor = this.executor;
            ConfigStorage storage = this.storage;
            Objects.requireNonNull(storage);
            this.fetchTask = Tasks.call(executor, new BoundCallable(storage, 1));
        }
        return this.fetchTask;
    }
}
