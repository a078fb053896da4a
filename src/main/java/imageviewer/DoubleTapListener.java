/*
 * Maps taps to controller actions. A double tap steps the zoom level. A single tap reports a click
 * and the tap point and, if it lands on the image, its position as a fraction of the image.
 */
package imageviewer;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public final ImageViewerController attacher;

    public DoubleTapListener(ImageViewerController attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        try {
            float scale = attacher.getScale();
            float x = ev.getX();
            float y = ev.getY();

            // Cycles up through the three levels and wraps to the minimum, so with levels 1, 2 and
            // 3 repeated double taps go 1, 2, 3, 1; a scale between levels jumps to the next one
            // up.
            if (scale < attacher.midScale) {
                attacher.setScale(attacher.midScale, x, y, true);
            } else if (scale >= attacher.midScale && scale < attacher.maxScale) {
                attacher.setScale(attacher.maxScale, x, y, true);
            } else {
                attacher.setScale(attacher.minScale, x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent ev) {
        if (attacher.clickListener != null) {
            attacher.clickListener.onClick(attacher.imageView);
        }

        final RectF displayRect = attacher.getDisplayRect();
        final float x = ev.getX(), y = ev.getY();

        attacher.onTap(x, y);
        if (null != displayRect) {
            if (displayRect.contains(x, y)) {

                // Fraction of the displayed image's width and height; for a rect with left 100 and
                // width 400, a tap at x 300 gives 0.5.
                float xResult = (x - displayRect.left)
                        / displayRect.width();
                float yResult = (y - displayRect.top)
                        / displayRect.height();

                attacher.onImageTap(xResult, yResult);
                return true;
            } else {
                attacher.onOutsidePhotoTap();
            }
        }

        return false;
    }

}
