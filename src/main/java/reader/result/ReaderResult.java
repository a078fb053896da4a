/*
 * Turns a reader result JSON object into a ReaderResult holding three lists: access controls,
 * applications with their file entries, and security objects with signer infos and certificate
 * chains. fromJson walks each array in turn and builds one object per entry that is a JSON object.
 * It skips entries that are not objects, except in an application's Files list, which keeps a null
 * in their place. Numeric lists drop unreadable entries through the -100500 default, while
 * access-control notifications catch and log the failure of getLong instead. Certificate chains
 * are handed to Certificate.fromJson and issuers to Authority.fromJson.
 */
package reader.result;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import data.FileData;
import logging.Logger2;
import app.util2.AppHelper;
import app.util2.Attribute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fields are public and mutable. After fromJson, none of the three lists it fills is null,
 * because each starts as an empty list and is only ever replaced by another new list.
 */
public final class ReaderResult {
    public ArrayList accessControls = new ArrayList<>();
    public ArrayList applications = new ArrayList<>();
    public ArrayList securityObjects = new ArrayList<>();
    public List extras = new ArrayList<>();

    /**
     * Requires a non-null json: the first step calls optJSONObject on it, so null throws
     * NullPointerException, unlike Certificate.fromJson, which returns null. Missing keys yield
     * org.json defaults, 0 for numbers and the empty string for text, so an empty object {} gives
     * a result whose lists are all empty.
     */
    public static ReaderResult fromJson(JSONObject json) {
        ReaderResult instance = new ReaderResult();

        // Card properties are read but not kept
        JSONObject cardPropertiesObj = json.optJSONObject("CardProperties");
        if(cardPropertiesObj != null) {
            cardPropertiesObj.optInt("ATQ_A");
            cardPropertiesObj.optString("ATQ_B");
            cardPropertiesObj.optString("ATR");
            cardPropertiesObj.optString("Baudrate1");
            cardPropertiesObj.optString("Baudrate2");
            cardPropertiesObj.optInt("BitRateR");
            cardPropertiesObj.optInt("BitRateS");
            cardPropertiesObj.optInt("ChipType_A");
            cardPropertiesObj.optInt("MifareMemory");
            cardPropertiesObj.optInt("RFID_Type");
            cardPropertiesObj.optInt("SAK");
            cardPropertiesObj.optBoolean("Support_4");
            cardPropertiesObj.optBoolean("Support_Mifare");
            cardPropertiesObj.optString("UID");
        }

        json.optLong("ExtLeSupport");
        json.optInt("ProcessTime");
        json.optLong("Status");
        json.optInt("TotalBytesReceived");
        json.optInt("TotalBytesSent");

        // accessControls is always a new list here, filled only from the AccessControls array
        // below; without that array it stays empty.
        instance.accessControls = new ArrayList<>();

        AppHelper.optIntArray(json, "RFID_ePassp_Directory");

        // Each AccessControls entry that is a JSON object becomes one AccessControl. Numbers,
        // strings or null make optJSONObject return null, and those entries are left out.
        JSONArray optJSONArray2 = json.optJSONArray("AccessControls");
        if (optJSONArray2 != null) {
            for (int i = 0; i < optJSONArray2.length(); i++) {
                JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i);
                AccessControl accessControl = null;
                if (optJSONObject2 != null) {
                    accessControl = new AccessControl();
                    // These three values are read but not stored on the AccessControl; only its
                    // notifications are kept.
                    optJSONObject2.optInt("ActiveOptionIdx");
                    optJSONObject2.optLong("Status");
                    optJSONObject2.optInt("Type");
                    JSONArray optJSONArray3 = optJSONObject2.optJSONArray("Notifications");
                    if (optJSONArray3 != null) {
                        for (int i2 = 0; i2 < optJSONArray3.length(); i2++) {
                            try {
                                // getLong throws JSONException when the entry cannot be read as a
                                // number. The catch logs it through the reader instance's logger
                                // and the loop moves on, so [1, "x", 3] yields [1, 3].
                                Long valueOf = Long.valueOf(optJSONArray3.getLong(i2));
                                accessControl.notifications.add(valueOf);
                            } catch (Exception e) {
                                ((Logger2) DocumentReaderImpl.getInstance().logger).log(e);
                            }
                        }
                    }
                }
                if (accessControl != null) {
                    instance.accessControls.add(accessControl);
                }
            }
        }
        // Applications is optional. Without it, applications keeps the empty list it was created
        // with; with it, the list is replaced by a new one before filling.
        JSONArray optJSONArray4 = json.optJSONArray("Applications");
        if (optJSONArray4 != null) {
            instance.applications = new ArrayList<>();
            for (int i3 = 0; i3 < optJSONArray4.length(); i3++) {
                JSONObject optJSONObject3 = optJSONArray4.optJSONObject(i3);
                Application2 application2 = null;
                // From each application only status and type are kept, defaulting to 0 when
                // absent; the other keys are read and dropped.
                if (optJSONObject3 != null) {
                    application2 = new Application2();
                    optJSONObject3.optString("ApplicationID");
                    optJSONObject3.optString("DataHashAlgorithm");
                    application2.status = optJSONObject3.optInt("Status");
                    application2.type = optJSONObject3.optInt("Type");
                    optJSONObject3.optString("UnicodeVersion");
                    optJSONObject3.optString("Version");

                    // Each Files entry produces one element of this application's files list, in
                    // array order.
                    JSONArray optJSONArray5 = optJSONObject3.optJSONArray("Files");
                    if (optJSONArray5 != null) {
                        for (int i4 = 0; i4 < optJSONArray5.length(); i4++) {
                            // Fetched on each pass, but it is always the same final list belonging
                            // to this application.
                            ArrayList arrayList6 = application2.files;
                            JSONObject optJSONObject4 = optJSONArray5.optJSONObject(i4);
                            FileEntry fileEntry = null;
                            // A Files entry that is not a JSON object leaves fileEntry null, and
                            // the add at the end of this loop still stores that null. So files can
                            // hold nulls, and its size always equals the Files array length.
                            if (optJSONObject4 != null) {
                                fileEntry = new FileEntry();
                                // FileData is built only when the key holds an object, and then
                                // keeps only the Length value; otherwise fileEntry.fileData stays
                                // null.
                                JSONObject optJSONObject5 = optJSONObject4.optJSONObject("FileData");
                                FileData fileData = null;
                                if (optJSONObject5 != null) {
                                    fileData = new FileData();
                                    optJSONObject5.optString("Data");
                                    fileData.length = optJSONObject5.optInt("Length");
                                    optJSONObject5.optLong("Status");
                                    optJSONObject5.optInt("Type");
                                }
                                fileEntry.fileData = fileData;
                                optJSONObject4.optString("FileID");
                                // Read as long, matching the long field, so the full range comes
                                // through intact.
                                fileEntry.paStatus = optJSONObject4.optLong("PA_Status");
                                optJSONObject4.optLong("ReadingStatus");
                                optJSONObject4.optInt("ReadingTime");
                                // Type is 0 when absent, and paStatus above is 0 likewise.
                                fileEntry.type = optJSONObject4.optInt("Type");
                                JSONArray optJSONArray6 = optJSONObject4.optJSONArray("DocFields_Originals");
                                if (optJSONArray6 != null) {
                                    int i5 = 0;
                                    while (i5 < optJSONArray6.length()) {
                                        // The three DocFields arrays are read the same way, each
                                        // into its own list in array order. optInt returns -100500
                                        // for an entry that is missing or cannot be converted, and
                                        // that entry is skipped, so [3, {}, 7] yields [3, 7].
                                        int optInt = optJSONArray6.optInt(i5, -100500);
                                        if (optInt != -100500) {
                                            fileEntry.docFieldsOriginals.add(optInt);
                                        }
                                        i5++;
                                    }
                                }
                                JSONArray optJSONArray7 = optJSONObject4.optJSONArray("DocFields_Graphics");
                                if (optJSONArray7 != null) {
                                    int i6 = 0;
                                    while (i6 < optJSONArray7.length()) {
                                        int optInt2 = optJSONArray7.optInt(i6, -100500);
                                        if (optInt2 != -100500) {
                                            fileEntry.docFieldsGraphics.add(optInt2);
                                        }
                                        i6++;
                                    }
                                }
                                JSONArray optJSONArray8 = optJSONObject4.optJSONArray("DocFields_Text");
                                if (optJSONArray8 != null) {
                                    int i7 = 0;
                                    while (i7 < optJSONArray8.length()) {
                                        int optInt3 = optJSONArray8.optInt(i7, -100500);
                                        if (optInt3 != -100500) {
                                            fileEntry.docFieldsText.add(optInt3);
                                        }
                                        i7++;
                                    }
                                }
                                // File notifications are longs filtered with the same -100500
                                // default, as in Certificate.fromJson.
                                JSONArray optJSONArray9 = optJSONObject4.optJSONArray("Notifications");
                                if (optJSONArray9 != null) {
                                    int i8 = 0;
                                    while (i8 < optJSONArray9.length()) {
                                        long optLong = optJSONArray9.optLong(i8, -100500);
                                        if (optLong != -100500) {
                                            fileEntry.notifications.add(optLong);
                                        }
                                        i8++;
                                    }
                                }
                                // Parsed, but the result is not stored
                                JSONObject optJSONObject6 = optJSONObject4.optJSONObject("SecurityObject_Certificates");
                                if (optJSONObject6 != null) {
                                    Object subResultItem;
                                    JSONObject optJSONObject7 = optJSONObject6.optJSONObject("Certificate_Data");
                                    Attribute certificateData = null;
                                    if (optJSONObject7 != null) {
                                        certificateData = new Attribute();
                                        certificateData.data = optJSONObject7.optString("Data");
                                        optJSONObject7.optInt("Length");
                                    }
                                    subResultItem = certificateData;
                                }
                            }
                            // Runs for every Files entry, whether or not it was an object.
                            arrayList6.add(fileEntry);
                        }
                    }
                }
                // Unlike files, applications receives only non-null entries, so a non-object
                // Applications entry is dropped.
                if (application2 != null) {
                    instance.applications.add(application2);
                }
            }
        }
        // Follows the same pattern as Applications: the list is replaced only when the key holds
        // an array, and otherwise stays the initial empty list.
        JSONArray optJSONArray10 = json.optJSONArray("SecurityObjects");
        if (optJSONArray10 != null) {
            instance.securityObjects = new ArrayList<>();
            for (int i9 = 0; i9 < optJSONArray10.length(); i9++) {
                JSONObject optJSONObject8 = optJSONArray10.optJSONObject(i9);
                SecurityObject securityObject = null;
                if (optJSONObject8 != null) {
                    // FileReference, ObjectType and Version are read and dropped. A security
                    // object keeps only its signer infos and its own notifications.
                    securityObject = new SecurityObject();
                    optJSONObject8.optInt("FileReference");
                    optJSONObject8.optString("ObjectType");
                    optJSONObject8.optInt("Version");
                    // Signer infos are added in array order; entries that are not objects are
                    // skipped by the null check below.
                    JSONArray optJSONArray11 = optJSONObject8.optJSONArray("SignerInfos");
                    if (optJSONArray11 != null) {
                        for (int i10 = 0; i10 < optJSONArray11.length(); i10++) {
                            JSONObject optJSONObject9 = optJSONArray11.optJSONObject(i10);
                            SignerInfo signerInfo = null;
                            // A signer info keeps its issuer, notifications, certificate chain and
                            // signed attributes; the other keys are read and not stored.
                            if (optJSONObject9 != null) {
                                signerInfo = new SignerInfo();
                                optJSONObject9.optString("DataToHash");
                                optJSONObject9.optString("DigestAlgorithm");
                                // Authority.fromJson receives null when Issuer is absent or not an
                                // object; what issuer then holds depends on that method.
                                signerInfo.issuer = Authority.fromJson(optJSONObject9.optJSONObject("Issuer"));
                                optJSONObject9.optLong("PA_Status");
                                Attribute.fromJson(optJSONObject9.optJSONObject("SerialNumber"));
                                Attribute.fromJson(optJSONObject9.optJSONObject("Signature"));
                                optJSONObject9.optString("SignatureAlgorithm");
                                Attribute.fromJson(optJSONObject9.optJSONObject("SubjectKeyIdentifier"));
                                optJSONObject9.optInt("Version");
                                JSONArray optJSONArray12 = optJSONObject9.optJSONArray("Notifications");
                                if (optJSONArray12 != null) {
                                    for (int i11 = 0; i11 < optJSONArray12.length(); i11++) {
                                        // Same -100500 filter as the other notification lists, so
                                        // [5, null, 6] yields [5, 6].
                                        long optLong2 = optJSONArray12.optLong(i11, -100500);
                                        if (optLong2 != -100500) {
                                            signerInfo.notifications.add(optLong2);
                                        }
                                    }
                                }
                                JSONArray optJSONArray13 = optJSONObject9.optJSONArray("CertificateChain");
                                if (optJSONArray13 != null) {
                                    for (int i12 = 0; i12 < optJSONArray13.length(); i12++) {
                                        // optJSONObject gives null for a non-object entry, and
                                        // Certificate.fromJson returns null for null input. The
                                        // null check below therefore drops such chain entries and
                                        // keeps the rest in array order.
                                        Certificate certificate = Certificate.fromJson(optJSONArray13.optJSONObject(i12));
                                        if (certificate != null) {
                                            signerInfo.certificateChain.add(certificate);
                                        }
                                    }
                                }
                                // Signed attributes are built inline with Data and Type strings,
                                // the same shape Certificate.fromJson uses for Extensions; missing
                                // keys give empty strings.
                                JSONArray optJSONArray14 = optJSONObject9.optJSONArray("SignedAttributes");
                                if (optJSONArray14 != null) {
                                    for (int i13 = 0; i13 < optJSONArray14.length(); i13++) {
                                        JSONObject optJSONObject10 = optJSONArray14.optJSONObject(i13);
                                        Attribute attribute = null;
                                        if (optJSONObject10 != null) {
                                            attribute = new Attribute();
                                            attribute.data = optJSONObject10.optString("Data");
                                            attribute.type = optJSONObject10.optString("Type");
                                        }
                                        if (attribute != null) {
                                            signerInfo.signedAttributes.add(attribute);
                                        }
                                    }
                                }
                            }
                            if (signerInfo != null) {
                                securityObject.signerInfos.add(signerInfo);
                            }
                        }
                    }
                    // The security object's own Notifications are kept apart from each signer
                    // info's and use the same -100500 filter.
                    JSONArray optJSONArray15 = optJSONObject8.optJSONArray("Notifications");
                    if (optJSONArray15 != null) {
                        for (int i14 = 0; i14 < optJSONArray15.length(); i14++) {
                            long optLong3 = optJSONArray15.optLong(i14, -100500);
                            if (optLong3 != -100500) {
                                securityObject.notifications.add(optLong3);
                            }
                        }
                    }
                }
                if (securityObject != null) {
                    instance.securityObjects.add(securityObject);
                }
            }
        }
        // Every list in the result holds its entries in the same order as the JSON array it came
        // from.
        return instance;
    }
}
