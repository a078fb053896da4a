package app.docreader.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader's RFID scenario (DocumentReaderImpl.resultsHolder): the chip access key (MRZ or the
 * secondary key) with its password and key type, the document/driving-licence mode, and whether
 * the keys come from the last scan results. It travels to the core as JSON.
 */
public class RfidScenario {
    public String mrz = "";
    public String secondaryKey = "";
    public int passwordType = 1;
    public int keyType;
    public boolean documentMode = true;
    public boolean drivingLicenseMode;
    public boolean useScanResults = true;
    public boolean debugSaveLogs;
    public boolean debugSaveSession;

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mrz", mrz);
            json.put("secondaryKey", secondaryKey);
            json.put("passwordType", passwordType);
            json.put("keyType", keyType);
            json.put("documentMode", documentMode);
            json.put("drivingLicenseMode", drivingLicenseMode);
            json.put("useScanResults", useScanResults);
            json.put("debugSaveLogs", debugSaveLogs);
            json.put("debugSaveSession", debugSaveSession);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Keys missing from the JSON keep their current values.
     */
    public void fromJson(JSONObject json) {
        mrz = json.optString("mrz", mrz);
        secondaryKey = json.optString("secondaryKey", secondaryKey);
        passwordType = json.optInt("passwordType", passwordType);
        keyType = json.optInt("keyType", keyType);
        documentMode = json.optBoolean("documentMode", documentMode);
        drivingLicenseMode = json.optBoolean("drivingLicenseMode", drivingLicenseMode);
        useScanResults = json.optBoolean("useScanResults", useScanResults);
        debugSaveLogs = json.optBoolean("debugSaveLogs", debugSaveLogs);
        debugSaveSession = json.optBoolean("debugSaveSession", debugSaveSession);
    }

    /**
     * A stored scenario (the settings' JSON text); text that isn't JSON changes nothing.
     */
    public void fromJson(String text) {
        try {
            fromJson(new JSONObject(text));
        } catch (JSONException ignored) {
        }
    }

    public JSONObject toRequestJson() {
        return toJson();
    }
}
