package app.recognition.parse;

import java.util.ArrayList;

/**
 * An element made of several rectangles, with per-rectangle widths, lengths, areas and colour
 * values.
 */
public class RectListItem extends BaseElement {
    public final ArrayList rects = new ArrayList();
    public int[] widths;
    public int[] lengths;
    public int[] areas;
    public int[] colorValues;
}
