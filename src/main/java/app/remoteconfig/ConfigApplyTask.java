/*
 * Runs after a config write succeeds. It ignores the incoming Void result and, under the loader's
 * lock, stores a completed task holding the written config as the loader's fetchTask. It then
 * returns another completed task with the same config, so the chain goes on with it.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ConfigApplyTask implements SuccessContinuation {
    public final ConfigLoader cache;
    public final boolean applyOnSuccess;
    public final BleServiceConnection config;

    public ConfigApplyTask(ConfigLoader cache, BleServiceConnection config) {
        this.cache = cache;
        this.applyOnSuccess = true;
        this.config = config;
    }

    @Override
    public final Task then(Object o) {
        ConfigLoader cache = this.cache;
        boolean applyOnSuccess = this.applyOnSuccess;
        BleServiceConnection config = this.config;
        Void result = (Void) o;
        if (applyOnSuccess) {
            // Makes the just written config the loader's current task.
            synchronized (cache) {
                Task task = Tasks.forResult(config);
                cache.fetchTask = task;
            }
        } else {
            cache.getClass();
        }
        return Tasks.forResult(config);
    }
}
