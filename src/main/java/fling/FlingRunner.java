package fling;

import android.content.Context;
import android.widget.OverScroller;

import imageviewer.ImageViewerController;

/**
 * Moves the image one frame per run along the scroller's fling, until the fling ends.
 */
public final class FlingRunner implements Runnable {
    public final ImageViewerController attacher;
    public final Object scroller;
    public int currentX;
    public int currentY;

    public FlingRunner(ImageViewerController attacher, Context context) {
        this.attacher = attacher;
        this.scroller = new OverScroller(context);
    }

    public void cancel() {
        ((OverScroller) scroller).forceFinished(true);
    }

    @Override
    public void run() {
        OverScroller overScroller = (OverScroller) scroller;
        if (overScroller.isFinished() || !overScroller.computeScrollOffset()) {
            return;
        }
        int newX = overScroller.getCurrX();
        int newY = overScroller.getCurrY();
        // The scroller moves an offset into the image, so the image moves the other way.
        attacher.transformMatrix.postTranslate(currentX - newX, currentY - newY);
        attacher.applyMatrix();
        currentX = newX;
        currentY = newY;
        attacher.imageView.postOnAnimation(this);
    }
}
