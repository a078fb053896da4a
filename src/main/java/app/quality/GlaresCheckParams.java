package app.quality;

/**
 * Glare check parameters of the image quality checks: the image margin part and the largest
 * glaring part allowed.
 */
public final class GlaresCheckParams {
    public Double imgMarginPart;
    public Double maxGlaringPart;

    /**
     * kind is the merged-class selector of the caller (10 for the glare parameters).
     */
    public GlaresCheckParams(int kind, int flags) {
    }
}
