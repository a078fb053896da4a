package app.recognition.parse;

import java.util.ArrayList;

import app.result.BoundsRect;

/**
 * An element checked on images: its area and the result and source images.
 */
public class GraphicsElement extends BaseElement {
    public BoundsRect area;
    public ArrayList resultImages;
    public ArrayList sourceImages;
}
