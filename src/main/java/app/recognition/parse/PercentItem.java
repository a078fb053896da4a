package app.recognition.parse;

import app.result.BoundsRect;
import app.result.DocumentImage;

/**
 * An element scored in percent against a reference (etalon) image, under one light.
 */
public class PercentItem extends BaseElement {
    public int percentValue;
    public DocumentImage etalonImage;
    public DocumentImage image;
    public int lightIndex;
    public BoundsRect area;
}
