package app.json;

import org.json.JSONObject;

/**
 * Reads a value of a JSON object as Java sees it: null for a missing key and for JSON null.
 */
public final class JsonValueReader {
    public static Object getValue(JSONObject json, String key) {
        Object value = json.opt(key);
        return value == JSONObject.NULL ? null : value;
    }
}
