/*
 * Wraps one rectangle, built by CameraFragment.getFocusAreas, for focus or metering.
 */
package app.preview;

import android.graphics.Rect;

public final class FocusArea {

    public final Rect area;

    public FocusArea(Rect area) {
        this.area = area;
    }
}
