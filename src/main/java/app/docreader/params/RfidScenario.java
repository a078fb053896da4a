package app.docreader.params;

import org.json.JSONArray;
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
    public boolean readEPassport = true;
    public boolean readEID;
    public boolean readEDL;
    public boolean readDTC;
    /**
     * Which data groups are read, by data group number (index 0 unused): ePassport DG1-DG16, eID
     * DG1-DG21, eDL DG1-DG14, DTC DG17-DG24.
     */
    public boolean[] ePassportDataGroups = allGroups(17);
    public boolean[] eIDDataGroups = allGroups(22);
    public boolean[] eDLDataGroups = allGroups(15);
    public boolean[] dtcDataGroups = allGroups(25);
    public int authProcedureType;
    public int baseSMProcedure;
    public boolean pkdDSCertPriority;
    public boolean pkdUseExternalCSCA;
    public boolean trustedPKD;
    public boolean passiveAuth = true;
    public boolean skipAA;
    public int profilerType;
    public boolean strictProcessing;
    public int readingBuffer;

    private static boolean[] allGroups(int count) {
        boolean[] groups = new boolean[count];
        java.util.Arrays.fill(groups, true);
        return groups;
    }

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
            json.put("readEPassport", readEPassport);
            json.put("readEID", readEID);
            json.put("readEDL", readEDL);
            json.put("readDTC", readDTC);
            json.put("ePassportDataGroups", new JSONArray(ePassportDataGroups));
            json.put("eIDDataGroups", new JSONArray(eIDDataGroups));
            json.put("eDLDataGroups", new JSONArray(eDLDataGroups));
            json.put("dtcDataGroups", new JSONArray(dtcDataGroups));
            json.put("authProcedureType", authProcedureType);
            json.put("baseSMProcedure", baseSMProcedure);
            json.put("pkdDSCertPriority", pkdDSCertPriority);
            json.put("pkdUseExternalCSCA", pkdUseExternalCSCA);
            json.put("trustedPKD", trustedPKD);
            json.put("passiveAuth", passiveAuth);
            json.put("skipAA", skipAA);
            json.put("profilerType", profilerType);
            json.put("strictProcessing", strictProcessing);
            json.put("readingBuffer", readingBuffer);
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
        readEPassport = json.optBoolean("readEPassport", readEPassport);
        readEID = json.optBoolean("readEID", readEID);
        readEDL = json.optBoolean("readEDL", readEDL);
        readDTC = json.optBoolean("readDTC", readDTC);
        readGroups(json.optJSONArray("ePassportDataGroups"), ePassportDataGroups);
        readGroups(json.optJSONArray("eIDDataGroups"), eIDDataGroups);
        readGroups(json.optJSONArray("eDLDataGroups"), eDLDataGroups);
        readGroups(json.optJSONArray("dtcDataGroups"), dtcDataGroups);
        authProcedureType = json.optInt("authProcedureType", authProcedureType);
        baseSMProcedure = json.optInt("baseSMProcedure", baseSMProcedure);
        pkdDSCertPriority = json.optBoolean("pkdDSCertPriority", pkdDSCertPriority);
        pkdUseExternalCSCA = json.optBoolean("pkdUseExternalCSCA", pkdUseExternalCSCA);
        trustedPKD = json.optBoolean("trustedPKD", trustedPKD);
        passiveAuth = json.optBoolean("passiveAuth", passiveAuth);
        skipAA = json.optBoolean("skipAA", skipAA);
        profilerType = json.optInt("profilerType", profilerType);
        strictProcessing = json.optBoolean("strictProcessing", strictProcessing);
        readingBuffer = json.optInt("readingBuffer", readingBuffer);
    }

    private static void readGroups(JSONArray json, boolean[] groups) {
        for (int i = 0; json != null && i < json.length() && i < groups.length; i++) {
            groups[i] = json.optBoolean(i, groups[i]);
        }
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
