/*
 * Plain mutable record of a label, detail text, timestamp and image.
 */
package app.ui;

import android.graphics.Bitmap;

public final class LogFolder {
    public String label;
    public String detail;
    public long timestamp;
    public Bitmap image;
}
