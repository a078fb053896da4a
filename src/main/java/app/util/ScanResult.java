package app.util;

import android.graphics.Bitmap;
import android.util.Base64;

import app.data.LivenessResult;

import java.io.ByteArrayOutputStream;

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

    /**
     * Without a liveness result the scan gets one that was not done (status -1, no face image), as
     * the results screen reads the liveness status of every scan.
     */
    public static ScanResult create(app.result.ScanResult document, Object livenessResult) {
        ScanResult result = new ScanResult();
        result.document = document;
        if (livenessResult == null) {
            LivenessResult notDone = new LivenessResult(9);
            notDone.status = -1;
            livenessResult = notDone;
        }
        result.livenessResult = livenessResult;
        return result;
    }

    public static ScanResult fromResult(app.result.ScanResult document) {
        return create(document, null);
    }

    /**
     * The document's core results JSON under "docReaderResults" and the liveness result (its face
     * image as Base64 PNG, its status) under "livenessResults", as the saved-results reader expects
     * them; null without document results.
     */
    public String toJson() {
        if (document == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("docReaderResults", ((app.result.ScanResult) document).json);
            LivenessResult liveness = (LivenessResult) livenessResult;
            if (liveness != null) {
                JSONObject livenessJson = new JSONObject();
                if (liveness.payload instanceof Bitmap) {
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ((Bitmap) liveness.payload).compress(Bitmap.CompressFormat.PNG, 100, png);
                    livenessJson.put("bitmap", Base64.encodeToString(png.toByteArray(), Base64.NO_PADDING | Base64.NO_WRAP));
                }
                livenessJson.put("livenessStatus", liveness.status);
                json.put("livenessResults", livenessJson.toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return json.toString();
    }
}
