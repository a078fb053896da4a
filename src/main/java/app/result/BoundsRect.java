/*
 * Reads a rectangle's four integer edges from a JSON object into a BoundsRect.
 */
package app.result;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import logging.Logger2;

import org.json.JSONObject;

public final class BoundsRect {

    public int bottom;

    public int top;

    public int left;

    public int right;

    /**
     * Returns null for null input or when parsing throws. A missing key becomes 0 through optInt,
     * so an empty object gives a rectangle with all edges 0.
     */
    public static BoundsRect fromJson(JSONObject object) {
        if (object != null) {
            try {
                BoundsRect boundsRect = new BoundsRect();
                boundsRect.bottom = object.optInt("bottom");
                boundsRect.top = object.optInt("top");
                boundsRect.left = object.optInt("left");
                boundsRect.right = object.optInt("right");
                return boundsRect;
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        return null;
    }
}
