package app.report;

import app.util2.AppHelper;

import app.result.Barcode;
import app.result.DocumentType;
import app.result.ScanResult;

import collection.ItemCollection;

import java.util.ArrayList;

/**
 * Builds the plain-text body of a report email from a ReportInfo.
 */
public abstract class ReportEmail
{
    public static final LightNameMap lightNames = new LightNameMap();

    public static StringBuilder buildEmailBody(ReportInfo reportInfo, boolean addNoReplyNote)
    {
        StringBuilder sb = new StringBuilder();
        // A null comment leaves the section out entirely.
        String userComments = reportInfo.userComments;
        if (userComments != null) {
            sb.append("User comments: ");
            sb.append(userComments);
            sb.append("\n\n");
        }
        sb.append("Device model: ");
        sb.append(reportInfo.deviceBrand);
        sb.append(" ");
        sb.append(reportInfo.deviceModel);
        sb.append("\nOS: Android\n");
        sb.append("OS version: ");
        sb.append(reportInfo.osVersion);
        sb.append("\n");
        sb.append("App version: ");
        sb.append(reportInfo.appVersion);
        sb.append("(");
        sb.append(reportInfo.appCode);
        sb.append(")\n");
        sb.append("API version: ");
        sb.append(reportInfo.apiVersion);
        sb.append("\n");
        sb.append("Core version: ");
        sb.append(reportInfo.coreVersion);
        sb.append("\n");
        sb.append("Core mode: ");
        sb.append(reportInfo.coreMode);
        sb.append("\n");
        sb.append("Database version: ");
        sb.append(reportInfo.databaseVersion);
        sb.append("\n");
        sb.append("Document list: ");
        sb.append(reportInfo.databaseId);
        sb.append("\n\n");
        if (reportInfo.hasFaceSdk) {
            sb.append("Face SDK version: ");
            sb.append(reportInfo.faceSdkVersion);
            sb.append("\n\n");
        }
        sb.append("Recognized document type: ");
        ScanResult result = reportInfo.scanResult;
        // Only the first barcode's type is used; a null or empty list leaves the name null.
        ItemCollection chipData = result.chipData;
        String barcodeTypeName = null;
        if (chipData != null && chipData.items.size() > 0) {
            barcodeTypeName = AppHelper.barcodeTypeName(((Barcode) result.chipData.items.get(0)).type);
        }
        // the first document type of page 0 takes precedence over the barcode type
        String documentTypeName = barcodeTypeName;
        // auxList must be non-null. With no page 0 entry and no barcode, "null" is printed.
        for (DocumentType documentType : (ArrayList<DocumentType>) result.auxList) {
            if (documentType.pageIndex == 0) {
                documentTypeName = documentType.documentName;
                break;
            }
        }
        sb.append(documentTypeName);
        sb.append("\n");

        // Only the presence of field 3's text is used: with text, status 1 prints "false" and any
        // other status "true"; without text, an empty value.
        String fieldText = result.getFieldText(3);
        int status = result.getPageOrientation(3);
        if (fieldText != null) {
            fieldText = status == 1 ? "false" : "true";
        } else {
            fieldText = "";
        }
        sb.append("Document expired: ");
        sb.append(fieldText);

        sb.append("\n\n");
        sb.append("Overall status: ");
        // All three statuses map 0 to "error", 1 to "ok" and any other value to "was not done".
        int statusType = result.validity.overallStatus;
        String statusString;
        switch (statusType) {
            case 0:
                statusString = "error";
                break;
            case 1:
                statusString = "ok";
                break;
            default:
                statusString = "was not done";
                break;
        }
        sb.append(statusString);
        sb.append("\n");
        sb.append("Overall optical status: ");
        statusType = result.validity.opticalStatus;
        switch (statusType) {
            case 0:
                statusString = "error";
                break;
            case 1:
                statusString = "ok";
                break;
            default:
                statusString = "was not done";
                break;
        }
        sb.append(statusString);
        sb.append("\n");
        sb.append("Overall RFID status: ");
        statusType = result.validity.rfidStatus;
        switch (statusType) {
            case 0:
                statusString = "error";
                break;
            case 1:
                statusString = "ok";
                break;
            default:
                statusString = "was not done";
                break;
        }
        sb.append(statusString);
        sb.append("\n");
        sb.append("Scenario: ");
        sb.append(reportInfo.scenario);
        sb.append("\n\n");
        // The url is followed by a blank line, so with addNoReplyNote the note starts on its own
        // line.
        if (reportInfo.attachmentUrl != null) {
            sb.append("Attachment url: ");
            sb.append(reportInfo.attachmentUrl);
            sb.append("\n\n");
        }
        if (addNoReplyNote) {
            sb.append("Please do not reply directly to this email");
        }
        return sb;
    }
}
