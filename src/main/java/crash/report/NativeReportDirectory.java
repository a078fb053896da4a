/*
 * A CrashReportFile of type 2 backed by a directory of native crash files. It has no metadata,
 * single file or file name, so those getters return null; its identifier is the directory name.
 * remove deletes every listed file and then the directory, logging each path when the
 * FirebaseCrashlytics tag allows debug output.
 */
package crash.report;

import android.util.Log;

import java.io.File;
import java.util.Map;

public final class NativeReportDirectory implements CrashReportFile {

    public final File directory;

    public NativeReportDirectory(File directory) {
        this.directory = directory;
    }

    @Override
    public final Map getMetadata() {
        return null;
    }

    @Override
    public final int getType() {
        return 2;
    }

    @Override
    public final File[] getFiles() {
        // File.listFiles returns null when the path is not a readable directory. remove iterates
        // over this result.
        return directory.listFiles();
    }

    @Override
    public final String getFileName() {
        return null;
    }

    @Override
    public final String getIdentifier() {
        return directory.getName();
    }

    @Override
    public final File getFile() {
        return null;
    }

    @Override
    public final void remove() {
        // Files are deleted first because File.delete removes a directory only when it is empty.
        for (File file : getFiles()) {
            String message = "Removing native report file at " + file.getPath();
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null);
            }
            file.delete();
        }
        File dir = directory;
        String message = "Removing native report directory at " + dir;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        dir.delete();
    }
}
