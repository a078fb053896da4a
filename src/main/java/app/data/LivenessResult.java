package app.data;

import app.recognition.parse.RecognitionPage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A check result with a status and a payload. Kind 8 is a scan's authenticity result
 * (ScanResult.graphicsData): the payload is the list of checks, each a RecognitionPage, and the
 * status is the overall one. Kind 9 is a face liveness result: the payload is the face image.
 */
public final class LivenessResult {
    public final int kind;
    public Object payload;
    public int status;

    public LivenessResult(int kind) {
        this.kind = kind;
        if (kind == 8) {
            payload = new ArrayList();
        }
    }

    /**
     * An authenticity result: the status from "security" (2 when absent) and the checks of "List".
     * Null for a missing object.
     */
    public static LivenessResult parseJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LivenessResult result = new LivenessResult(8);
        result.status = json.optInt("security", 2);
        JSONArray list = json.optJSONArray("List");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject check = list.optJSONObject(i);
                if (check != null) {
                    ((ArrayList) result.payload).add(RecognitionPage.fromJson(check));
                }
            }
        }
        return result;
    }
}
