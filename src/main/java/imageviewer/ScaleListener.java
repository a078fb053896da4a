/*
 * Passes each pinch step's scale factor and focus point to the scale controller, which applies it
 * within the zoom limits.
 */
package imageviewer;

import android.view.ScaleGestureDetector;

public final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    public final TouchHandler touchHandler;

    public ScaleListener(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();

        // A NaN or infinite factor is dropped; returning false leaves the detector's reference
        // span unchanged for the next step.
        if (Float.isNaN(scale) || Float.isInfinite(scale)) {
            return false;
        }

        touchHandler.scaleController.zoomBy(scale, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
