package imageviewer;

public final class ScaleController {

    public final ImageViewerController attacher;

    public ScaleController(ImageViewerController attacher) {
        this.attacher = attacher;
    }

    /**
     * Multiplies the current scale around the focal point. The bound check tests the scale before
     * the step, so the last step can overshoot: 0.9 max with factor 2 gives 1.8 max.
     */
    public void zoomBy(float scale, float focalX, float focalY) {
        // zoom in only below the maximum scale, zoom out only above the minimum scale
        if ((attacher.getScale() < attacher.maxScale || scale < 1f)
                && (attacher.getScale() > attacher.minScale || scale > 1f)) {
            attacher.transformMatrix.postScale(scale, scale, focalX, focalY);
            attacher.applyMatrix();
        }
    }
}
