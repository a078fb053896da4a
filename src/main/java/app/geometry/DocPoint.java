package app.geometry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An integer point, also used as a width (x) by height (y) size: document corners and frame sizes.
 */
public final class DocPoint {
    public int x;
    public int y;

    public DocPoint() {
    }

    public DocPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int area() {
        return x * y;
    }

    /**
     * As a download progress (x bytes of y): the percentage done, 0 while the total is unknown.
     */
    public int getProgress() {
        return y <= 0 ? 0 : (int) (x * 100L / y);
    }

    /**
     * A null object gives null; missing coordinates read as 0.
     */
    public static DocPoint fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new DocPoint(json.optInt("x"), json.optInt("y"));
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("x", x);
            json.put("y", y);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
