package app.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One scan of the app's session: the reader's document results, the liveness result and face image
 * when a face check ran, and the app's flags on it (face checks completed, flagged by the user).
 */
public final class ScanResult {
    public Object document;
    public Object livenessResult;
    public Object faceImage;
    public boolean completed;
    public boolean flagged;

    public static ScanResult create(app.result.ScanResult document, Object livenessResult) {
        ScanResult result = new ScanResult();
        result.document = document;
        result.livenessResult = livenessResult;
        return result;
    }

    public static ScanResult fromResult(app.result.ScanResult document) {
        return create(document, null);
    }

    /**
     * The document's core results JSON under "docReaderResults", as the saved-results reader
     * expects it; null without document results.
     */
    public String toJson() {
        if (document == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("docReaderResults", ((app.result.ScanResult) document).json);
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
