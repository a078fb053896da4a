/*
 * Accepts a file name whose text contains ".bmp"; the directory argument is not checked.
 */
package app.ui;

import java.io.File;
import java.io.FilenameFilter;

public final class BmpFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File file, String name) {
        return name.contains(".bmp");
    }
}
