/*
 * A CrashReportFile of type 1 backed by a single file, carrying its own copy of the supplied
 * metadata. The identifier is the file name minus its last extension. remove deletes the file, and
 * logs the path first when the FirebaseCrashlytics tag allows debug output.
 */
package crash.report;

import android.util.Log;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FileReport implements CrashReportFile {

    public final File file;

    public final File[] files;
    public final HashMap metadata;

    /**
     * The metadata map is copied, so later changes to the caller's map do not show here.
     * getMetadata hands out only a read-only view of the copy.
     */
    public FileReport(File file, Map metadata) {
        this.file = file;
        files = new File[]{file};
        this.metadata = new HashMap(metadata);
    }

    @Override
    public final Map getMetadata() {
        return Collections.unmodifiableMap(metadata);
    }

    @Override
    public final int getType() {
        return 1;
    }

    @Override
    public final File[] getFiles() {
        return files;
    }

    @Override
    public final String getFileName() {
        return file.getName();
    }

    @Override
    public final String getIdentifier() {
        // Cuts the name at its last dot, so "a.b.cls" gives "a.b". The name must contain a dot.
        String name = getFileName();
        // file name without its extension
        return name.substring(0, name.lastIndexOf(46));
    }

    @Override
    public final File getFile() {
        return file;
    }

    @Override
    public final void remove() {
        String message = "Removing report at " + file.getPath();
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }
        file.delete();
    }
}
