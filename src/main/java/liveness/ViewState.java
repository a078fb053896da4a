/*
 * Mutable view-state record; DispatchRunnable reads only sectorIndex and the first entry of
 * messages from it.
 */
package liveness;

import android.graphics.RectF;

public final class ViewState {
    public int status;
    public String hint;
    public int sectorIndex;
    public String[] messages;
    public String tag;
    public ProcessingStage style;
    public debug.DebugOutput pose;
    public float progress;
    public RectF ovalRect;
    public LivenessMessage config;
    public int frameWidth;
    public int frameHeight;
}
