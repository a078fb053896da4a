/*
 * Animates a zoom from a start to an end scale around a fixed focus point, one step per animation
 * frame, with progress taken from wall-clock time and the controller's duration and interpolator.
 */
package imageviewer;

public final class ZoomAnimator implements Runnable {
    public final float focalX, focalY;
    public final long startTime;
    public final float startScale, endScale;
    public final ImageViewerController attacher;

    public ZoomAnimator(ImageViewerController attacher, float currentScale, float endScale, float focalX, float focalY) {
        this.attacher = attacher;
        this.focalX = focalX;
        this.focalY = focalY;
        startTime = System.currentTimeMillis();
        startScale = currentScale;
        this.endScale = endScale;
    }

    @Override
    public void run() {
        float t = interpolate();
        float scale = startScale + (t * (endScale - startScale));
        // zoomBy multiplies the current scale, so the frame's target becomes a ratio. Going from 1
        // to 3 at t 0.5, the target is 2, and from a current scale of 1.6 the step is 1.25.
        float deltaScale = scale / attacher.getScale();

        attacher.scaleController.zoomBy(deltaScale, focalX, focalY);

        // We haven't hit our target scale yet, so post ourselves again
        if (t < 1f) {
            attacher.imageView.postOnAnimation(this);
        }
    }

    private float interpolate() {
        float t = 1f * (System.currentTimeMillis() - startTime) / attacher.animationDuration;
        t = Math.min(1f, t);
        t = attacher.interpolator.getInterpolation(t);
        return t;
    }
}
