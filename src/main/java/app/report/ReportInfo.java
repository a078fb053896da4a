package app.report;

import android.os.Build;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.util2.Attribute;

import app.result.ScanResult;

import org.json.JSONObject;

import app.support2.TaggedHolder;

/**
 * Device, app and database details for a report. The JSON constructor leaves userComments and
 * attachmentUrl null, so the email omits them.
 */
public final class ReportInfo {
    public String apiVersion;
    public String appCode;
    public String appVersion;
    public String attachmentUrl;
    public String coreMode;
    public String coreVersion;
    public String databaseId;
    public String databaseVersion;
    public String deviceBrand;
    public String deviceModel;
    public String faceSdkVersion;
    public boolean hasFaceSdk;
    public String osVersion;
    public final ScanResult scanResult;
    public String scenario;
    public String userComments;

    public ReportInfo(JSONObject json, ScanResult scanResult)
    {
        this.deviceModel = json.optString("deviceModel", "unknown");
        this.deviceBrand = json.optString("deviceBrand", "unknown");
        this.osVersion = json.optString("osVersion", "unknown");
        this.appVersion = json.optString("appVersion", "unknown");
        // A missing appCode becomes "-1"; other missing keys become "unknown".
        this.appCode = String.valueOf(json.optInt("appCode", -1));
        this.apiVersion = json.optString("apiVersion", "unknown");
        this.coreVersion = json.optString("coreVersion", "unknown");
        this.coreMode = json.optString("coreMode", "unknown");
        this.databaseVersion = json.optString("databaseVersion", "unknown");
        this.databaseId = json.optString("databaseID", "unknown");
        // Set from the key's presence alone, so the Face SDK line is printed whatever the value.
        this.hasFaceSdk = json.has("faceSdkVersion");
        this.faceSdkVersion = json.optString("faceSdkVersion", "unknown");
        this.scenario = json.optString("scenario", "unknown");
        this.scanResult = scanResult;
    }

    public ReportInfo(ScanResult scanResult, String userComments, String attachmentUrl, String scenario) {
        this.scanResult = scanResult;
        TaggedHolder processParams = DocumentReaderImpl.getInstance().pendingCallback2;
        // Without DocumentReaderImpl.getInstance().pendingCallback2 every field but scanResult stays null and prints as "null" in the
        // email.
        if (processParams != null) {
            this.apiVersion = (String) processParams.primary;
            this.coreVersion = (String) processParams.secondary;
            this.coreMode = (String) processParams.tertiary;
            this.deviceBrand = Build.BRAND;
            this.deviceModel = Build.MODEL;
            this.osVersion = Build.VERSION.RELEASE;
            // Version name and code are fixed literals here.
            this.appVersion = "4.4.22905";
            this.appCode = String.valueOf(23408);
            Attribute attribute = (Attribute) processParams.quaternary;
            if (attribute != null) {
                this.databaseVersion = attribute.version;
                this.databaseId = attribute.id;
            }
            this.userComments = userComments;
            this.attachmentUrl = attachmentUrl;
            this.scenario = scenario;
        }
    }
}
