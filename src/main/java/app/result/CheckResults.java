/*
 * Turns a JSON status object into CheckResults: the overall, optical and RFID statuses plus their
 * nested detail objects. Status 2 is the fallback wherever a key is missing, and the field
 * initializers use the same value. So a null input and an empty object give the same result: every
 * status 2 and fresh default detail objects.
 */
package app.result;

import com.google.android.gms.internal.measurement.OpticalDetails;

import org.json.JSONObject;

public final class CheckResults {

    public int overallStatus = 2;

    public int opticalStatus = 2;

    public int rfidStatus = 2;

    public OpticalDetails opticalDetails = new OpticalDetails();

    public RfidDetails rfidDetails = new RfidDetails();

    /**
     * Null input returns a fresh default. Otherwise, a missing "detailsOptical" or "detailsRFID"
     * object is replaced by a new default details object, so opticalDetails and rfidDetails are
     * never null in the result.
     */
    public static CheckResults fromJson(JSONObject object) {
        OpticalDetails details;
        RfidDetails rfidDetails;
        if (object == null) {
            return new CheckResults();
        }
        CheckResults checkResults = new CheckResults();
        checkResults.overallStatus = object.optInt("overallStatus", 2);
        checkResults.opticalStatus = object.optInt("optical", 2);
        JSONObject opticalObject = object.optJSONObject("detailsOptical");
        if (opticalObject == null) {
            details = new OpticalDetails();
        } else {
            OpticalDetails parsedDetails = new OpticalDetails();
            opticalObject.optInt("overallStatus", 2);
            opticalObject.optInt("mrz", 2);
            parsedDetails.text = opticalObject.optInt("text", 2);
            parsedDetails.docType = opticalObject.optInt("docType", 2);
            parsedDetails.security = opticalObject.optInt("security", 2);
            parsedDetails.imageQA = opticalObject.optInt("imageQA", 2);
            opticalObject.optInt("expiry", 2);
            parsedDetails.vds = opticalObject.optInt("vds", 2);
            // Unlike the status fields, pagesCount falls back to 0 rather than 2 when the key is
            // missing.
            parsedDetails.pagesCount = opticalObject.optInt("pagesCount");
            details = parsedDetails;
        }
        checkResults.opticalDetails = details;
        checkResults.rfidStatus = object.optInt("rfid", 2);
        JSONObject rfidObject = object.optJSONObject("detailsRFID");
        if (rfidObject == null) {
            rfidDetails = new RfidDetails();
        } else {
            RfidDetails parsedRfidDetails = new RfidDetails();
            // Each short RFID key maps to one field, for example "PA" to passiveAuth and "BAC" to
            // bac. An absent key keeps the default 2.
            parsedRfidDetails.passiveAuth = rfidObject.optInt("PA", 2);
            parsedRfidDetails.chipAuth = rfidObject.optInt("CA", 2);
            parsedRfidDetails.activeAuth = rfidObject.optInt("AA", 2);
            parsedRfidDetails.terminalAuth = rfidObject.optInt("TA", 2);
            parsedRfidDetails.bac = rfidObject.optInt("BAC", 2);
            parsedRfidDetails.pace = rfidObject.optInt("PACE", 2);
            rfidObject.optInt("overallStatus", 2);
            rfidDetails = parsedRfidDetails;
        }
        checkResults.rfidDetails = rfidDetails;
        object.optInt("portrait", 2);
        object.optInt("stopList", 2);
        return checkResults;
    }
}
