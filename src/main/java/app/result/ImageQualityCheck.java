package app.result;

/**
 * One entry of an image-quality check list: the check's type (0 is glare) and its result
 * (0 failed, 1 passed, 2 not done).
 */
public final class ImageQualityCheck {
    public int type;
    public int result;
}
