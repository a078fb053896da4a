package core;

import app.docreader.params.ProcessParams;
import app.request.ScanParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recognition request to the core: the process params and, for a camera frame or a bitmap, its
 * scan params.
 */
public class BaseRequest {
    public final ScanParams scanParams;
    public final Object processParams;

    public BaseRequest(ScanParams scanParams, ProcessParams processParams) {
        this.scanParams = scanParams;
        this.processParams = processParams;
    }

    public String buildRequestJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("processParam", new JSONObject(((ProcessParams) processParams).toJsonString()));
            if (scanParams != null) {
                json.put("scanParams", new JSONObject(scanParams.toJson()));
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
