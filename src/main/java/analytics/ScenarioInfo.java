package analytics;

import app.result.DocumentType;
import app.result.ScanResult;

/**
 * What the analytics events say about a finished scan: the scenario and the document read
 * (issuing country, document code and type, overall check status). expired is the expiry check
 * (0 expired, 1 valid, other unknown) and -1 when the results don't carry it.
 */
public final class ScenarioInfo {
    public String scenario;
    public String countryCode;
    public String documentCode;
    public String documentType;
    public String processingStatus;
    public int expired = -1;

    public static ScenarioInfo fromScanResult(ScanResult result, String scenario) {
        ScenarioInfo info = new ScenarioInfo();
        info.scenario = scenario;
        if (result == null) {
            return info;
        }
        info.countryCode = result.getFieldText(1);
        info.documentCode = result.getFieldText(0);
        if (!result.auxList.isEmpty()) {
            info.documentType = ((DocumentType) result.auxList.get(0)).documentName;
        }
        if (result.validity != null) {
            info.processingStatus = String.valueOf(result.validity.overallStatus);
        }
        return info;
    }
}
