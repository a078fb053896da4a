/*
 * Names a private app file under a Context; deleteConfigFile removes it, locking the instance so
 * calls on one object don't overlap.
 */
package app.remoteconfig;

import android.content.Context;

import java.util.HashMap;

public final class ConfigStorage {
    public static final HashMap instances = new HashMap();
    public final Context context;
    public final String fileName;

    public ConfigStorage(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public final synchronized void deleteConfigFile() {
        this.context.deleteFile(this.fileName);
    }
}
