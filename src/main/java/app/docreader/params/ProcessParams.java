/*
 * Holds the option set for one document-processing run and converts it between JSON and typed,
 * mostly nullable fields. loadFromJson, reached through parseJson for raw text, reads each known
 * key into a field and builds nested holders for image-quality, backend, RFID and authenticity
 * options. getJsonObject writes the fields back under the same keys. toJsonString then adjusts
 * that object for the outbound form: timeouts become milliseconds, captureButtonScenario is
 * dropped, and manualCrop and multipageProcessing are recomputed from shared DocumentReaderImpl
 * state. setLog pushes the log flag into the global loggers, so loading a configuration also
 * switches logging on or off.
 */
package app.docreader.params;


import com.ralnevio.documentreader.api.params.FaceApiParams;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import app.util2.AppHelper;
import app.util2.ImageQaParams;

import app.quality.GlaresCheckParams;
import app.support3.AppResourceHelper;

import app.result.ImageSpec;
import app.result.DocumentResult;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.rfid.DebugOutput;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.Logger2;
import image.DocImage;
import app.logging.LogLevel;

/* 
* ProcessParams.java
* Description:  Document processing parameters, parsed from and serialized to JSON.
*/

public final class ProcessParams {
    /**
     * The constructor sets this to "", and so does loadFromJson when the key is missing, because
     * optString returns an empty string for an absent key; getScenario still guards against a null
     * assigned directly.
     */
    public String scenario;
    public Boolean doFlipYAxis;
    public Boolean manualCrop;
    public Integer barcodeParserType;
    public Boolean doublePageSpread;
    public Boolean uvTorchPresent;
    public Boolean disableFocusingCheck;
    public DocImage[] images;
    /**
     * Upper-cased localized short-style date pattern. The constructor and loadFromJson both derive
     * it from the default locale unless JSON supplies "dateFormat".
     */
    public String dateFormat;
    public int[] lcidFilter;
    public int[] lcidIgnoreFilter;
    public int[] documentIdList;
    public String[] doBarcodes;
    public int[] fieldTypesFilter;
    public String[] mrzFormatsFilter;
    public int[] documentGroupFilter;
    /**
     * Assign this through setLog rather than directly, so that both loggers and
     * DocumentReaderImpl's logging switch follow the value.
     */
    public Boolean log = null;
    public Boolean debugSaveLogs;
    public Boolean depersonalizeLog;
    public Boolean debugSaveImages;
    public Boolean debugSaveCroppedImages;
    public Boolean debugSaveRFIDSession;
    public String sessionLogFolder;
    public Boolean multipageProcessing;
    public Boolean useFaceApi;
    public Boolean integralImage;
    /**
     * loadFromJson replaces this only when "customParams" holds a JSON object, so an earlier value
     * survives a load that lacks the key.
     */
    public JSONObject customParams;
    public Boolean checkHologram;
    public Integer minDPI;
    public Integer perspectiveAngle;
    /**
     * Held in seconds, like the other three timeouts, and written in seconds by getJsonObject.
     * toJsonString overwrites all four with whole milliseconds, and negative values are never
     * written at all.
     */
    public Double timeout;
    public Double timeoutFromFirstDetect;
    public Double timeoutFromFirstDocType;
    public Double timeoutLiveness;
    public Boolean checkRequiredTextFields;
    public int[] resultTypeOutput;
    public Boolean generateDoublePageSpreadImage;
    public Integer imageDpiOutMax;
    public Integer imageOutputMaxHeight;
    public Integer imageOutputMaxWidth;
    public Boolean alreadyCropped;
    public Integer forceDocID;
    public Boolean matchTextFieldMask;
    public Boolean fastDocDetect;
    public Boolean updateOCRValidityByGlare;
    /**
     * getJsonObject dereferences this without a null check. The constructor and every loadFromJson
     * call install a fresh instance, and a load discards any earlier image-quality settings even
     * when "imageQa" is absent.
     */
    public ImageQaParams imageQa;
    public Integer forceDocFormat;
    public Boolean noGraphics;
    public Double documentAreaMin;
    public Boolean multiDocOnImage;
    public Integer shiftExpiryDate;
    public Integer minimalHolderAge;
    public Boolean forceReadMrzBeforeLocate;
    public Boolean parseBarcodes;
    public Boolean returnPackageForReprocess;
    /**
     * Locale-based default from defaultMeasureSystem, unless JSON gives "measureSystem".
     */
    public Integer measureSystem;
    public Boolean disablePerforationOCR;
    public Boolean respectImageQuality;
    public Boolean strictImageQuality;
    public Boolean splitNames;
    /**
     * Never read by loadFromJson; only callers set it. When it is non-null, getJsonObject writes
     * it as "docPosition" and toJsonString never sends manualCrop as true.
     */
    public DocumentResult docPosition;
    public Integer processAuth;
    /**
     * Reset to null at the start of every load's backend section, so a load without
     * "backendProcessing" clears it. While it is non-null, shouldManualCrop returns false.
     */
    public BackendProcessingConfig backendParams;
    /**
     * Read and written by getJsonObject, but toJsonString strips it, so it never appears in the
     * outbound string.
     */
    public String captureButtonScenario;
    public Boolean returnUncroppedImage;
    public Boolean returnCroppedBarcode;
    public Integer convertCase;
    public Boolean doDetectCan;
    /**
     * Null unless the loaded JSON has an "rfid" object; once it is set, getJsonObject always
     * writes an "rfid" object with a codes array.
     */
    public DebugOutput rfidParams;
    public Boolean checkAuth;
    /**
     * Null unless the loaded JSON has an "authParams" object.
     */
    public AccessControl authParams;
    /**
     * A failed parse of "logLevel" leaves this at its previous value instead of clearing it.
     */
    public LogLevel logLevel;
    public Integer mrzDetectMode;
    public Integer pdfPagesLimit;
    public Boolean generateNumericCodes;
    public Boolean generateDTCVC;
    public Boolean strictBarcodeDigitalSignatureCheck;
    public Boolean selectLongestNames;
    public Boolean strictDLCategoryExpiry;
    public Boolean generateAlpha2Codes;
    public FaceApiParams faceApiParams;

    /**
     * Starts from locale defaults and an empty image-quality holder; every other field stays null
     * until loadFromJson or direct assignment.
     */
    public ProcessParams() {
        this.scenario = "";
        // The style 3 passed to getDateInstance is DateFormat.SHORT. The localized pattern is
        // upper-cased whole, so a pattern such as "dd.MM.yy" becomes "DD.MM.YY".
        this.dateFormat = ((SimpleDateFormat) DateFormat.getDateInstance(3, Locale.getDefault())).toLocalizedPattern().toUpperCase();
        this.measureSystem = Integer.valueOf(defaultMeasureSystem());
        this.imageQa = new ImageQaParams();
    }

    /**
     * Returns 1 when the default locale's country code is US, LR or MM, and 0 for every other
     * code, including an empty one. For a locale with country "GB" the result is 0. loadFromJson
     * uses the same value as its fallback for "measureSystem".
     */
    public static int defaultMeasureSystem() {
        String country = Locale.getDefault().getCountry();
        return ("US".equals(country) || "LR".equals(country) || "MM".equals(country)) ? 1 : 0;
    }

    /**
     * Null or empty text leaves every field untouched. Malformed JSON, or any exception thrown
     * inside loadFromJson, is logged and never rethrown. Because loadFromJson assigns fields as it
     * goes, a failure partway leaves earlier fields updated and later ones as they were.
     */
    public final void parseJson(String str) {
        if (str == null || str.isEmpty()) {
            return;
        }
        try {
            loadFromJson(new JSONObject(str));
        } catch (Exception e) {
            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
        }
    }

    /**
     * Overwrites nearly every field from the given object, so a key absent from the JSON replaces
     * the field with whatever the opt helper yields for a missing key. It does not merge with
     * earlier state; customParams and logLevel are the exceptions noted below, and docPosition and
     * images are not touched.
     */
    public final void loadFromJson(JSONObject jSONObject) {
        this.scenario = jSONObject.optString("scenario");
        // Runs first, so the global logging switch already reflects the new "log" value even if a
        // later step throws.
        setLog(AppHelper.optBooleanOrNull(jSONObject, "log"));
        this.debugSaveLogs = AppHelper.optBooleanOrNull(jSONObject, "debugSaveLogs");
        this.debugSaveImages = AppHelper.optBooleanOrNull(jSONObject, "debugSaveImages");
        this.debugSaveCroppedImages = AppHelper.optBooleanOrNull(jSONObject, "debugSaveCroppedImages");
        this.multipageProcessing = AppHelper.optBooleanOrNull(jSONObject, "multipageProcessing");
        this.disableFocusingCheck = AppHelper.optBooleanOrNull(jSONObject, "disableFocusingCheck");
        this.uvTorchPresent = AppHelper.optBooleanOrNull(jSONObject, "uvTorchPresent");
        // optInt's default argument supplies the locale-based value when the key is missing or not
        // numeric.
        this.measureSystem = Integer.valueOf(jSONObject.optInt("measureSystem", defaultMeasureSystem()));
        this.captureButtonScenario = AppHelper.optStringOrNull(jSONObject, "captureButtonScenario");
        this.returnUncroppedImage = AppHelper.optBooleanOrNull(jSONObject, "returnUncroppedImage");
        this.returnCroppedBarcode = AppHelper.optBooleanOrNull(jSONObject, "returnCroppedBarcode");
        this.doublePageSpread = AppHelper.optBooleanOrNull(jSONObject, "doublePageSpread");
        // Same locale-derived pattern as the constructor when "dateFormat" is absent.
        this.dateFormat = jSONObject.optString("dateFormat", ((SimpleDateFormat) DateFormat.getDateInstance(3, Locale.getDefault())).toLocalizedPattern().toUpperCase());
        this.integralImage = AppHelper.optBooleanOrNull(jSONObject, "integralImage");
        this.sessionLogFolder = AppHelper.optStringOrNull(jSONObject, "sessionLogFolder");
        this.documentIdList = AppHelper.optIntArray(jSONObject, "documentIdList");
        this.doBarcodes = AppHelper.optStringArray(jSONObject, "doBarcodes");
        this.fieldTypesFilter = AppHelper.optIntArray(jSONObject, "fieldTypesFilter");
        JSONObject optJSONObject = jSONObject.optJSONObject("customParams");
        if (optJSONObject != null) {
            this.customParams = optJSONObject;
        }
        this.debugSaveRFIDSession = AppHelper.optBooleanOrNull(jSONObject, "debugSaveRFIDSession");
        this.manualCrop = AppHelper.optBooleanOrNull(jSONObject, "manualCrop");
        this.barcodeParserType = AppHelper.optIntegerOrNull(jSONObject, "barcodeParserType");
        this.minDPI = AppHelper.optIntegerOrNull(jSONObject, "minDPI");
        this.perspectiveAngle = AppHelper.optIntegerOrNull(jSONObject, "perspectiveAngle");
        this.timeout = AppHelper.optDoubleOrNull(jSONObject, "timeout");
        this.timeoutFromFirstDetect = AppHelper.optDoubleOrNull(jSONObject, "timeoutFromFirstDetect");
        this.timeoutFromFirstDocType = AppHelper.optDoubleOrNull(jSONObject, "timeoutFromFirstDocType");
        this.timeoutLiveness = AppHelper.optDoubleOrNull(jSONObject, "timeoutLiveness");
        this.checkHologram = AppHelper.optBooleanOrNull(jSONObject, "checkHologram");
        this.checkRequiredTextFields = AppHelper.optBooleanOrNull(jSONObject, "checkRequiredTextFields");
        this.depersonalizeLog = AppHelper.optBooleanOrNull(jSONObject, "depersonalizeLog");
        this.resultTypeOutput = AppHelper.optIntArray(jSONObject, "resultTypeOutput");
        this.generateDoublePageSpreadImage = AppHelper.optBooleanOrNull(jSONObject, "generateDoublePageSpreadImage");
        this.imageDpiOutMax = AppHelper.optIntegerOrNull(jSONObject, "imageDpiOutMax");
        this.imageOutputMaxHeight = AppHelper.optIntegerOrNull(jSONObject, "imageOutputMaxHeight");
        this.imageOutputMaxWidth = AppHelper.optIntegerOrNull(jSONObject, "imageOutputMaxWidth");
        this.alreadyCropped = AppHelper.optBooleanOrNull(jSONObject, "alreadyCropped");
        this.forceDocID = AppHelper.optIntegerOrNull(jSONObject, "forceDocID");
        this.matchTextFieldMask = AppHelper.optBooleanOrNull(jSONObject, "matchTextFieldMask");
        this.fastDocDetect = AppHelper.optBooleanOrNull(jSONObject, "fastDocDetect");
        this.updateOCRValidityByGlare = AppHelper.optBooleanOrNull(jSONObject, "updateOCRValidityByGlare");
        // The fresh holder is assigned before the nested object is examined. Without an "imageQa"
        // key, the field still ends up as new defaults rather than the previous settings.
        ImageQaParams imageQaParams = new ImageQaParams();
        this.imageQa = imageQaParams;
        JSONObject imageQaJson = jSONObject.optJSONObject("imageQa");
        if (imageQaJson != null) {
            imageQaParams.dpiThreshold = AppHelper.optIntegerOrNull(imageQaJson, "dpiThreshold");
            imageQaParams.angleThreshold = AppHelper.optIntegerOrNull(imageQaJson, "angleThreshold");
            imageQaParams.focusCheck = AppHelper.optBooleanOrNull(imageQaJson, "focusCheck");
            imageQaParams.glaresCheck = AppHelper.optBooleanOrNull(imageQaJson, "glaresCheck");
            imageQaParams.colornessCheck = AppHelper.optBooleanOrNull(imageQaJson, "colornessCheck");
            imageQaParams.moireCheck = AppHelper.optBooleanOrNull(imageQaJson, "moireCheck");
            imageQaParams.documentPositionIndent = AppHelper.optIntegerOrNull(imageQaJson, "documentPositionIndent");
            imageQaParams.brightnessThreshold = AppHelper.optDoubleOrNull(imageQaJson, "brightnessThreshold");
            // Each name maps to a numeric check code, and unknown names are dropped without error.
            // For example, ["focusCheck","bogus","glaresCheck"] becomes [1, 0].
            String[] expectedPassNames = AppHelper.optStringArray(imageQaJson, "expectedPass");
            int[] expectedPass;
            if (expectedPassNames != null) {
                // Map check names to their numeric codes; unknown names are skipped
                ArrayList<Integer> checks = new ArrayList<>();
                for (String name : expectedPassNames) {
                    Integer check;
                    switch (name) {
                        case "occlusionCheck":
                            check = 10;
                            break;
                        case "colornessCheck":
                            check = 3;
                            break;
                        case "focusCheck":
                            check = 1;
                            break;
                        case "documentPosition":
                            check = 5;
                            break;
                        case "IQC_Perspective":
                            check = 4;
                            break;
                        case "glaresCheck":
                            check = 0;
                            break;
                        case "moireCheck":
                            check = 6;
                            break;
                        case "brightnessCheck":
                            check = 9;
                            break;
                        case "IQC_Portrait":
                            check = 7;
                            break;
                        case "dpiThreshold":
                            check = 2;
                            break;
                        case "IQC_Handwritten":
                            check = 8;
                            break;
                        default:
                            check = null;
                            break;
                    }
                    if (check != null) {
                        checks.add(check);
                    }
                }
                // Copies the codes into a primitive array in input order. Duplicates are kept, so
                // ["focusCheck","focusCheck"] yields [1, 1].
                int size = checks.size();
                expectedPass = new int[size];
                for (int i = 0; i < size; i++) {
                    expectedPass[i] = checks.get(i);
                }
            } else {
                // An absent "expectedPass" leaves the field null. getJsonObject then writes an
                // empty array, so a round trip turns null into a zero-length array.
                expectedPass = null;
            }
            imageQaParams.expectedPass = expectedPass;
            // The holder starts with the constructor's values. If "glaresCheckParams" is present,
            // both fields are replaced by what optDoubleOrNull returns, even for a key missing
            // inside that object.
            GlaresCheckParams glaresCheckParams = new GlaresCheckParams(10, 0);
            imageQaParams.glaresCheckParams = glaresCheckParams;
            JSONObject glaresCheckJson = imageQaJson.optJSONObject("glaresCheckParams");
            if (glaresCheckJson != null) {
                glaresCheckParams.imgMarginPart = AppHelper.optDoubleOrNull(glaresCheckJson, "imgMarginPart");
                glaresCheckParams.maxGlaringPart = AppHelper.optDoubleOrNull(glaresCheckJson, "maxGlaringPart");
            }
            // Read last inside the imageQa block, after expectedPass and the glare settings; it is
            // only reached when "imageQa" is an object.
            imageQaParams.occlusionCheck = AppHelper.optBooleanOrNull(imageQaJson, "occlusionCheck");
        }
        this.forceDocFormat = AppHelper.optIntegerOrNull(jSONObject, "forceDocFormat");
        this.noGraphics = AppHelper.optBooleanOrNull(jSONObject, "noGraphics");
        this.documentAreaMin = AppHelper.optDoubleOrNull(jSONObject, "documentAreaMin");
        this.multiDocOnImage = AppHelper.optBooleanOrNull(jSONObject, "multiDocOnImage");
        this.shiftExpiryDate = AppHelper.optIntegerOrNull(jSONObject, "shiftExpiryDate");
        this.minimalHolderAge = AppHelper.optIntegerOrNull(jSONObject, "minimalHolderAge");
        this.mrzFormatsFilter = AppHelper.optStringArray(jSONObject, "mrzFormatsFilter");
        this.forceReadMrzBeforeLocate = AppHelper.optBooleanOrNull(jSONObject, "forceReadMrzBeforeLocate");
        this.parseBarcodes = AppHelper.optBooleanOrNull(jSONObject, "parseBarcodes");
        this.returnPackageForReprocess = AppHelper.optBooleanOrNull(jSONObject, "returnPackageForReprocess");
        this.disablePerforationOCR = AppHelper.optBooleanOrNull(jSONObject, "disablePerforationOCR");
        this.respectImageQuality = AppHelper.optBooleanOrNull(jSONObject, "respectImageQuality");
        this.strictImageQuality = AppHelper.optBooleanOrNull(jSONObject, "strictImageQuality");
        this.disablePerforationOCR = AppHelper.optBooleanOrNull(jSONObject, "disablePerforationOCR");
        this.splitNames = AppHelper.optBooleanOrNull(jSONObject, "splitNames");
        this.processAuth = AppHelper.optIntegerOrNull(jSONObject, "processAuth");
        this.useFaceApi = AppHelper.optBooleanOrNull(jSONObject, "useFaceApi");
        // Passes whatever optJSONObject returns, which is null when "faceApi" is missing or not an
        // object, and stores the result as is.
        this.faceApiParams = FaceApiParams.fromJson(jSONObject.optJSONObject("faceApi"));
        JSONObject optJSONObject2 = jSONObject.optJSONObject("backendProcessing");
        this.backendParams = null;
        if (optJSONObject2 != null) {
            // optString gives an empty string when "serviceURL" is missing, and the holder is
            // built even then.
            String optString = optJSONObject2.optString("serviceURL");
            JSONObject optJSONObject3 = optJSONObject2.optJSONObject("httpHeaders");
            BackendProcessingConfig taggedHolder = new BackendProcessingConfig(optString);
            // has() guards keep the holder's own values for timeoutConnection and
            // rfidServerSideChipVerification when these keys are absent, instead of forcing a
            // default.
            if (optJSONObject2.has("timeoutConnection")) {
                taggedHolder.timeoutConnection = Double.valueOf(optJSONObject2.optDouble("timeoutConnection"));
            }
            if (optJSONObject2.has("rfidServerSideChipVerification")) {
                taggedHolder.rfidServerSideChipVerification = Boolean.valueOf(optJSONObject2.optBoolean("rfidServerSideChipVerification"));
            }
            // Only header values that are JSON strings are copied. {"A":"x","B":5} keeps just "A".
            if (optJSONObject3 != null) {
                HashMap<String, String> hashMap = new HashMap<>();
                Iterator<String> keys = optJSONObject3.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // A JSONException from get is rethrown as a RuntimeException. This aborts the
                    // rest of loadFromJson, and parseJson then logs it.
                    try {
                        Object obj = optJSONObject3.get(next);
                        if (obj instanceof String) {
                            hashMap.put(next, (String) obj);
                        }
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
                // A map with no string headers is not stored, so httpHeaders stays as the holder
                // created it.
                if (!hashMap.isEmpty()) {
                    taggedHolder.httpHeaders = hashMap;
                }
            }
            this.backendParams = taggedHolder;
        }
        this.documentGroupFilter = AppHelper.optIntArray(jSONObject, "documentGroupFilter");
        this.convertCase = AppHelper.optIntegerOrNull(jSONObject, "convertCase");
        this.doDetectCan = AppHelper.optBooleanOrNull(jSONObject, "doDetectCan");
        this.doFlipYAxis = AppHelper.optBooleanOrNull(jSONObject, "doFlipYAxis");
        // Stays null when there is no "rfid" object, which clears any earlier rfidParams.
        DebugOutput debugOutput = null;
        JSONObject optJSONObject4 = jSONObject.optJSONObject("rfid");
        if (optJSONObject4 != null) {
            JSONArray optJSONArray = optJSONObject4.optJSONArray("paIgnoreNotificationCodes");
            // A missing or empty code array still produces a DebugOutput, just without codes.
            // Otherwise each entry is read with optInt, which turns a non-numeric entry into 0.
            if (optJSONArray == null || optJSONArray.length() == 0) {
                debugOutput = new DebugOutput();
            } else {
                int[] iArr = new int[optJSONArray.length()];
                for (int i = 0; i < optJSONArray.length(); i++) {
                    iArr[i] = optJSONArray.optInt(i);
                }
                debugOutput = new DebugOutput();
                debugOutput.paIgnoreNotificationCodes = iArr;
            }
        }
        this.rfidParams = debugOutput;
        this.lcidIgnoreFilter = AppHelper.optIntArray(jSONObject, "lcidIgnoreFilter");
        this.lcidFilter = AppHelper.optIntArray(jSONObject, "lcidFilter");
        this.checkAuth = AppHelper.optBooleanOrNull(jSONObject, "checkAuth");
        // Built only when "authParams" is an object; otherwise authParams becomes null.
        JSONObject optJSONObject5 = jSONObject.optJSONObject("authParams");
        AccessControl accessControl = null;
        if (optJSONObject5 != null) {
            AccessControl accessControl2 = new AccessControl();
            accessControl2.checkLiveness = AppHelper.optBooleanOrNull(optJSONObject5, "checkLiveness");
            JSONObject optJSONObject6 = optJSONObject5.optJSONObject("livenessParams");
            LivenessParams livenessParams;
            // Liveness sub-options exist only when "livenessParams" is an object; checkLiveness
            // alone does not create them.
            if (optJSONObject6 == null) {
                livenessParams = null;
            } else {
                livenessParams = new LivenessParams();
                livenessParams.checkOVI = AppHelper.optBooleanOrNull(optJSONObject6, "checkOVI");
                livenessParams.checkMLI = AppHelper.optBooleanOrNull(optJSONObject6, "checkMLI");
                livenessParams.checkHolo = AppHelper.optBooleanOrNull(optJSONObject6, "checkHolo");
                livenessParams.checkED = AppHelper.optBooleanOrNull(optJSONObject6, "checkED");
                livenessParams.checkBlackAndWhiteCopy = AppHelper.optBooleanOrNull(optJSONObject6, "checkBlackAndWhiteCopy");
                livenessParams.checkDynaprint = AppHelper.optBooleanOrNull(optJSONObject6, "checkDynaprint");
                livenessParams.checkGeometry = AppHelper.optBooleanOrNull(optJSONObject6, "checkGeometry");
            }
            accessControl2.livenessParams = livenessParams;
            accessControl2.checkUVLuminiscence = AppHelper.optBooleanOrNull(optJSONObject5, "checkUVLuminiscence");
            accessControl2.checkIRB900 = AppHelper.optBooleanOrNull(optJSONObject5, "checkIRB900");
            accessControl2.checkImagePatterns = AppHelper.optBooleanOrNull(optJSONObject5, "checkImagePatterns");
            accessControl2.checkFibers = AppHelper.optBooleanOrNull(optJSONObject5, "checkFibers");
            accessControl2.checkExtMRZ = AppHelper.optBooleanOrNull(optJSONObject5, "checkExtMRZ");
            accessControl2.checkExtOCR = AppHelper.optBooleanOrNull(optJSONObject5, "checkExtOCR");
            accessControl2.checkAxial = AppHelper.optBooleanOrNull(optJSONObject5, "checkAxial");
            accessControl2.checkBarcodeFormat = AppHelper.optBooleanOrNull(optJSONObject5, "checkBarcodeFormat");
            accessControl2.checkIRVisibility = AppHelper.optBooleanOrNull(optJSONObject5, "checkIRVisibility");
            accessControl2.checkIPI = AppHelper.optBooleanOrNull(optJSONObject5, "checkIPI");
            accessControl2.checkPhotoEmbedding = AppHelper.optBooleanOrNull(optJSONObject5, "checkPhotoEmbedding");
            accessControl2.checkPhotoComparison = AppHelper.optBooleanOrNull(optJSONObject5, "checkPhotoComparison");
            // The JSON key is "checkLetterScreen++"; getJsonObject writes the same key, so the
            // pair round-trips.
            accessControl2.checkLetterScreenPP = AppHelper.optBooleanOrNull(optJSONObject5, "checkLetterScreen++");
            accessControl2.checkSecurityText = AppHelper.optBooleanOrNull(optJSONObject5, "checkSecurityText");
            accessControl = accessControl2;
        }
        this.authParams = accessControl;
        // optString yields an empty string for a missing key. valueOf throws for any text that is
        // not an exact constant name, and the catch only logs it.
        String optString2 = jSONObject.optString("logLevel");
        try {
            // On failure the assignment never happens, so logLevel keeps its prior value rather
            // than becoming null.
            this.logLevel = LogLevel.valueOf(optString2);
        } catch (Exception unused) {
            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logMessage("Incorrect logLevel: " + optString2);
        }
        this.mrzDetectMode = AppHelper.optIntegerOrNull(jSONObject, "mrzDetectMode");
        this.pdfPagesLimit = AppHelper.optIntegerOrNull(jSONObject, "pdfPagesLimit");
        this.generateNumericCodes = AppHelper.optBooleanOrNull(jSONObject, "generateNumericCodes");
        this.generateDTCVC = AppHelper.optBooleanOrNull(jSONObject, "generateDTCVC");
        this.strictBarcodeDigitalSignatureCheck = AppHelper.optBooleanOrNull(jSONObject, "strictBarcodeDigitalSignatureCheck");
        this.selectLongestNames = AppHelper.optBooleanOrNull(jSONObject, "selectLongestNames");
        this.strictDLCategoryExpiry = AppHelper.optBooleanOrNull(jSONObject, "strictDLCategoryExpiry");
        this.generateAlpha2Codes = AppHelper.optBooleanOrNull(jSONObject, "generateAlpha2Codes");
    }

    /**
     * Starts from getJsonObject and rewrites a few keys for the outbound form, returning the
     * compact string. It reads global DocumentReaderImpl state, so the same fields can produce
     * different output depending on the current session.
     */
    public final String toJsonString() {
        JSONObject jsonObject = getJsonObject();
        // The raw object carries this key, but the outbound string must not.
        if (jsonObject.has("captureButtonScenario")) {
            jsonObject.remove("captureButtonScenario");
        }
        // Timeouts are held in seconds and passed on in milliseconds
        Double timeout = this.timeout;
        // The seconds value overwrites the one getJsonObject wrote. The int cast truncates, so 2.5
        // becomes 2500 and 1.0009 becomes 1000. Negative values are skipped here and were never
        // written.
        if (timeout != null && timeout.doubleValue() >= 0.0d) {
            try {
                jsonObject.put("timeout", Integer.valueOf((int) (this.timeout.doubleValue() * 1000.0d)));
            } catch (JSONException e) {
                ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
            }
        }
        // Both puts share one try, so a JSONException on the first skips the second.
        try {
            Double d = this.timeoutFromFirstDetect;
            if (d != null && d.doubleValue() >= 0.0d) {
                jsonObject.put("timeoutFromFirstDetect", Integer.valueOf((int) (this.timeoutFromFirstDetect.doubleValue() * 1000.0d)));
            }
            Double d2 = this.timeoutFromFirstDocType;
            if (d2 != null && d2.doubleValue() >= 0.0d) {
                jsonObject.put("timeoutFromFirstDocType", Integer.valueOf((int) (this.timeoutFromFirstDocType.doubleValue() * 1000.0d)));
            }
        } catch (JSONException e2) {
            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(e2);
        }
        Double timeoutLiveness = this.timeoutLiveness;
        if (timeoutLiveness != null && timeoutLiveness.doubleValue() >= 0.0d) {
            try {
                jsonObject.put("timeoutLiveness", Integer.valueOf((int) (this.timeoutLiveness.doubleValue() * 1000.0d)));
            } catch (JSONException e3) {
                ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(e3);
            }
        }
        // Only a strictly positive timeoutConnection is scaled, and it stays a double, so 5.0
        // becomes 5000.0. A zero written by getJsonObject is left as 0, and a backend without
        // "backendProcessing" in the object is skipped.
        JSONObject optJSONObject = jsonObject.optJSONObject("backendProcessing");
        if (optJSONObject != null && this.backendParams != null && this.backendParams.timeoutConnection != null && ((Double) this.backendParams.timeoutConnection).doubleValue() > 0.0d) {
            try {
                optJSONObject.put("timeoutConnection", 1000.0d * ((Double) this.backendParams.timeoutConnection).doubleValue());
            } catch (JSONException e4) {
                ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(e4);
            }
        }
        // The stored flag is discarded unconditionally. The key reappears only as true when the
        // checks below allow it, and is otherwise absent rather than false.
        jsonObject.remove("manualCrop");
        // A preset document position means the document is already located, so manual crop is
        // never requested alongside it.
        if (this.docPosition == null && shouldManualCrop()) {
            AppHelper.putTrue(jsonObject, "manualCrop");
        }
        // Even when multipageProcessing is unset or false, it is sent as true whenever
        // DocumentReaderImpl.getInstance().settings.w is set.
        if ((this.multipageProcessing == null || !this.multipageProcessing.booleanValue()) && DocumentReaderImpl.getInstance().settings.w) {
            AppHelper.putTrue(jsonObject, "multipageProcessing");
        }
        return jsonObject.toString();
    }

    /**
     * Null-safe accessor; returns "" instead of null.
     */
    public final String getScenario() {
        return this.scenario == null ? "" : this.scenario;
    }

    /**
     * Manual crop needs all of the following. The resource entry named by DocumentReaderImpl.getInstance().sessionParams.scenario must exist
     * and support it, and manualCrop must be true. doublePageSpread must not be true, and no
     * backend processing may be configured.
     */
    public final boolean shouldManualCrop() {
        // The lookup uses the session's scenario name, not this.scenario; the entry's hasZoom flag
        // is what counts as supporting manual crop.
        ImageSpec findEntryByName = AppResourceHelper.findEntryByName(DocumentReaderImpl.getInstance().sessionParams.scenario);
        if (findEntryByName != null && findEntryByName.hasZoom && this.manualCrop != null && this.manualCrop.booleanValue() && ((this.doublePageSpread == null || !this.doublePageSpread.booleanValue()) && this.backendParams == null)) {
            return true;
        }
        return false;
    }

    /**
     * Same answer as shouldManualCrop, under a second name.
     */
    public final boolean isManualCrop() {
        return shouldManualCrop();
    }

    /**
     * The outbound form (toJsonString) as an object, as the core's page commands take it.
     */
    public final JSONObject toJson() {
        // Builds the outbound string and reparses it, so it carries every adjustment toJsonString
        // makes. It returns null if the reparse fails, and callers must handle that.
        try {
            return new JSONObject(toJsonString());
        } catch (JSONException e) {
            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logException(e);
            return null;
        }
    }

    /**
     * Null counts as false. The DocumentReaderImpl logger is switched first, and setLoggingEnabled
     * then reads that logger's flag, so the three switches always agree.
     */
    public final void setLog(Boolean bool) {
        this.log = bool;
        ((logging.Logger2) DocumentReaderImpl.getInstance().logger).enabled = this.log != null && this.log.booleanValue();
        // Logger2.INSTANCE is separate from the DocumentReaderImpl logger and is switched
        // independently to the same value.
        Logger2.INSTANCE.enabled = this.log != null && this.log.booleanValue();
        DocumentReaderImpl.getInstance().setLoggingEnabled(((logging.Logger2) DocumentReaderImpl.getInstance().logger).enabled);
    }

    /**
     * Raw serialized form under the same keys loadFromJson reads. Timeouts are in seconds here,
     * and captureButtonScenario and the stored manualCrop are included; toJsonString changes those
     * before anything is sent.
     */
    public final JSONObject getJsonObject() {
        JSONObject jSONObject = new JSONObject();
        AppHelper.putObjectIfNotNull(jSONObject, "scenario", this.scenario);
        AppHelper.putObjectIfNotNull(jSONObject, "uvTorchPresent", this.uvTorchPresent);
        AppHelper.putObjectIfNotNull(jSONObject, "log", this.log);
        AppHelper.putObjectIfNotNull(jSONObject, "debugSaveImages", this.debugSaveImages);
        AppHelper.putObjectIfNotNull(jSONObject, "debugSaveLogs", this.debugSaveLogs);
        AppHelper.putObjectIfNotNull(jSONObject, "dateFormat", this.dateFormat);
        AppHelper.putObjectIfNotNull(jSONObject, "debugSaveCroppedImages", this.debugSaveCroppedImages);
        AppHelper.putObjectIfNotNull(jSONObject, "sessionLogFolder", this.sessionLogFolder);
        AppHelper.putIntArray(jSONObject, "documentIdList", this.documentIdList);
        AppHelper.putObjectArray(jSONObject, "doBarcodes", this.doBarcodes);
        AppHelper.putIntArray(jSONObject, "fieldTypesFilter", this.fieldTypesFilter);
        AppHelper.putObjectIfNotNull(jSONObject, "disableFocusingCheck", this.disableFocusingCheck);
        AppHelper.putObjectIfNotNull(jSONObject, "captureButtonScenario", this.captureButtonScenario);
        AppHelper.putObjectIfNotNull(jSONObject, "returnUncroppedImage", this.returnUncroppedImage);
        AppHelper.putObjectIfNotNull(jSONObject, "returnCroppedBarcode", this.returnCroppedBarcode);
        AppHelper.putObjectIfNotNull(jSONObject, "customParams", this.customParams);
        AppHelper.putObjectIfNotNull(jSONObject, "debugSaveRFIDSession", this.debugSaveRFIDSession);
        AppHelper.putObjectIfNotNull(jSONObject, "doublePageSpread", this.doublePageSpread);
        AppHelper.putObjectIfNotNull(jSONObject, "barcodeParserType", this.barcodeParserType);
        AppHelper.putObjectIfNotNull(jSONObject, "manualCrop", this.manualCrop);
        AppHelper.putObjectIfNotNull(jSONObject, "multipageProcessing", this.multipageProcessing);
        AppHelper.putObjectIfNotNull(jSONObject, "integralImage", this.integralImage);
        if (this.checkHologram != null) {
            AppHelper.putObjectIfNotNull(jSONObject, "checkHologram", this.checkHologram);
        }
        AppHelper.putObjectIfNotNull(jSONObject, "checkRequiredTextFields", this.checkRequiredTextFields);
        AppHelper.putObjectIfNotNull(jSONObject, "depersonalizeLog", this.depersonalizeLog);
        // Negative minDPI and perspectiveAngle are left out entirely instead of being sent.
        if (this.minDPI != null && this.minDPI.intValue() >= 0) {
            AppHelper.putObjectIfNotNull(jSONObject, "minDPI", this.minDPI);
        }
        if (this.perspectiveAngle != null && this.perspectiveAngle.intValue() >= 0) {
            AppHelper.putObjectIfNotNull(jSONObject, "perspectiveAngle", this.perspectiveAngle);
        }
        // Seconds here, and only for zero or positive values; toJsonString replaces these four
        // with milliseconds.
        if (this.timeout != null && this.timeout.doubleValue() >= 0.0d) {
            AppHelper.putObjectIfNotNull(jSONObject, "timeout", this.timeout);
        }
        if (this.timeoutFromFirstDetect != null && this.timeoutFromFirstDetect.doubleValue() >= 0.0d) {
            AppHelper.putObjectIfNotNull(jSONObject, "timeoutFromFirstDetect", this.timeoutFromFirstDetect);
        }
        if (this.timeoutFromFirstDocType != null && this.timeoutFromFirstDocType.doubleValue() >= 0.0d) {
            AppHelper.putObjectIfNotNull(jSONObject, "timeoutFromFirstDocType", this.timeoutFromFirstDocType);
        }
        if (this.timeoutLiveness != null && this.timeoutLiveness.doubleValue() >= 0.0d) {
            AppHelper.putObjectIfNotNull(jSONObject, "timeoutLiveness", this.timeoutLiveness);
        }
        AppHelper.putIntArray(jSONObject, "resultTypeOutput", this.resultTypeOutput);
        AppHelper.putObjectIfNotNull(jSONObject, "generateDoublePageSpreadImage", this.generateDoublePageSpreadImage);
        AppHelper.putObjectIfNotNull(jSONObject, "imageDpiOutMax", this.imageDpiOutMax);
        AppHelper.putObjectIfNotNull(jSONObject, "imageOutputMaxHeight", this.imageOutputMaxHeight);
        AppHelper.putObjectIfNotNull(jSONObject, "imageOutputMaxWidth", this.imageOutputMaxWidth);
        AppHelper.putObjectIfNotNull(jSONObject, "alreadyCropped", this.alreadyCropped);
        AppHelper.putObjectIfNotNull(jSONObject, "forceDocID", this.forceDocID);
        AppHelper.putObjectIfNotNull(jSONObject, "matchTextFieldMask", this.matchTextFieldMask);
        AppHelper.putObjectIfNotNull(jSONObject, "fastDocDetect", this.fastDocDetect);
        AppHelper.putObjectIfNotNull(jSONObject, "updateOCRValidityByGlare", this.updateOCRValidityByGlare);
        // Assumes imageQa is non-null, which holds after the constructor and after every load
        // unless a caller sets it to null.
        ImageQaParams imageQaParams = this.imageQa;
        JSONObject imageQaJson = new JSONObject();
        AppHelper.putObjectIfNotNull(imageQaJson, "dpiThreshold", (Integer) imageQaParams.dpiThreshold);
        AppHelper.putObjectIfNotNull(imageQaJson, "angleThreshold", (Integer) imageQaParams.angleThreshold);
        AppHelper.putObjectIfNotNull(imageQaJson, "focusCheck", (Boolean) imageQaParams.focusCheck);
        AppHelper.putObjectIfNotNull(imageQaJson, "glaresCheck", (Boolean) imageQaParams.glaresCheck);
        AppHelper.putObjectIfNotNull(imageQaJson, "colornessCheck", (Boolean) imageQaParams.colornessCheck);
        AppHelper.putObjectIfNotNull(imageQaJson, "moireCheck", (Boolean) imageQaParams.moireCheck);
        AppHelper.putObjectIfNotNull(imageQaJson, "documentPositionIndent", (Integer) imageQaParams.documentPositionIndent);
        AppHelper.putObjectIfNotNull(imageQaJson, "brightnessThreshold", (Double) imageQaParams.brightnessThreshold);
        AppHelper.putObjectIfNotNull(imageQaJson, "occlusionCheck", (Boolean) imageQaParams.occlusionCheck);
        // Reverse of the name-to-code mapping in loadFromJson. Codes outside 0 to 10 are dropped,
        // so [1, 0, 42] becomes ["focusCheck","glaresCheck"].
        int[] expectedPass = (int[]) imageQaParams.expectedPass;
        String[] expectedPassNames;
        if (expectedPass != null) {
            // Map numeric check codes back to their names; unknown codes are skipped
            ArrayList<String> names = new ArrayList<>();
            for (int check : expectedPass) {
                String name;
                switch (check) {
                    case 0:
                        name = "glaresCheck";
                        break;
                    case 1:
                        name = "focusCheck";
                        break;
                    case 2:
                        name = "dpiThreshold";
                        break;
                    case 3:
                        name = "colornessCheck";
                        break;
                    case 4:
                        name = "IQC_Perspective";
                        break;
                    case 5:
                        name = "documentPosition";
                        break;
                    case 6:
                        name = "moireCheck";
                        break;
                    case 7:
                        name = "IQC_Portrait";
                        break;
                    case 8:
                        name = "IQC_Handwritten";
                        break;
                    case 9:
                        name = "brightnessCheck";
                        break;
                    case 10:
                        name = "occlusionCheck";
                        break;
                    default:
                        name = null;
                        break;
                }
                if (name != null) {
                    names.add(name);
                }
            }
            expectedPassNames = names.toArray(new String[0]);
        } else {
            // A null code list becomes an empty array, so the "expectedPass" key is always
            // written.
            expectedPassNames = new String[0];
        }
        AppHelper.putObjectArray(imageQaJson, "expectedPass", expectedPassNames);
        GlaresCheckParams glaresCheckParams = (GlaresCheckParams) imageQaParams.glaresCheckParams;
        // Nested glare settings are written only when the holder exists. loadFromJson creates one
        // whenever "imageQa" was an object.
        if (glaresCheckParams != null) {
            JSONObject glaresCheckJson = new JSONObject();
            AppHelper.putObjectIfNotNull(glaresCheckJson, "imgMarginPart", (Double) glaresCheckParams.imgMarginPart);
            AppHelper.putObjectIfNotNull(glaresCheckJson, "maxGlaringPart", (Double) glaresCheckParams.maxGlaringPart);
            AppHelper.putObjectIfNotNull(imageQaJson, "glaresCheckParams", glaresCheckJson);
        }
        // The image-quality object is always attached, even when none of its fields were written.
        AppHelper.putObjectIfNotNull(jSONObject, "imageQa", imageQaJson);
        AppHelper.putObjectIfNotNull(jSONObject, "forceDocFormat", this.forceDocFormat);
        AppHelper.putObjectIfNotNull(jSONObject, "noGraphics", this.noGraphics);
        AppHelper.putObjectIfNotNull(jSONObject, "documentAreaMin", this.documentAreaMin);
        AppHelper.putObjectIfNotNull(jSONObject, "multiDocOnImage", this.multiDocOnImage);
        AppHelper.putObjectIfNotNull(jSONObject, "shiftExpiryDate", this.shiftExpiryDate);
        AppHelper.putObjectIfNotNull(jSONObject, "minimalHolderAge", this.minimalHolderAge);
        AppHelper.putObjectArray(jSONObject, "mrzFormatsFilter", this.mrzFormatsFilter);
        AppHelper.putObjectIfNotNull(jSONObject, "forceReadMrzBeforeLocate", this.forceReadMrzBeforeLocate);
        AppHelper.putObjectIfNotNull(jSONObject, "parseBarcodes", this.parseBarcodes);
        AppHelper.putObjectIfNotNull(jSONObject, "returnPackageForReprocess", this.returnPackageForReprocess);
        AppHelper.putObjectIfNotNull(jSONObject, "doDetectCan", this.doDetectCan);
        AppHelper.putObjectIfNotNull(jSONObject, "measureSystem", this.measureSystem);
        // Position keys use the capitalized names listed below, plus "docFormat" and "page_idx".
        // Each corner and the centre are serialized through their own toJson only when non-null.
        if (this.docPosition != null) {
            JSONObject jSONObject2 = new JSONObject();
            DocumentResult documentResult = this.docPosition;
            AppHelper.putObjectIfNotNull(jSONObject2, "docFormat", documentResult.docFormat);
            AppHelper.putObjectIfNotNull(jSONObject2, "Width", documentResult.width);
            AppHelper.putObjectIfNotNull(jSONObject2, "Height", documentResult.height);
            AppHelper.putObjectIfNotNull(jSONObject2, "Angle", documentResult.angle);
            AppHelper.putObjectIfNotNull(jSONObject2, "Inverse", documentResult.inverse);
            AppHelper.putObjectIfNotNull(jSONObject2, "PerspectiveTr", documentResult.perspectiveTransform);
            AppHelper.putObjectIfNotNull(jSONObject2, "ObjArea", documentResult.objArea);
            AppHelper.putObjectIfNotNull(jSONObject2, "ObjIntAngleDev", documentResult.objIntAngleDev);
            AppHelper.putObjectIfNotNull(jSONObject2, "ResultStatus", documentResult.resultStatus);
            AppHelper.putObjectIfNotNull(jSONObject2, "page_idx", documentResult.pageIdx);
            AppHelper.putObjectIfNotNull(jSONObject2, "Dpi", documentResult.dpi);
            if (documentResult.center != null) {
                AppHelper.putObjectIfNotNull(jSONObject2, "Center", documentResult.center.toJson());
            }
            if (documentResult.leftTop != null) {
                AppHelper.putObjectIfNotNull(jSONObject2, "LeftTop", documentResult.leftTop.toJson());
            }
            if (documentResult.leftBottom != null) {
                AppHelper.putObjectIfNotNull(jSONObject2, "LeftBottom", documentResult.leftBottom.toJson());
            }
            if (documentResult.rightTop != null) {
                AppHelper.putObjectIfNotNull(jSONObject2, "RightTop", documentResult.rightTop.toJson());
            }
            if (documentResult.rightBottom != null) {
                AppHelper.putObjectIfNotNull(jSONObject2, "RightBottom", documentResult.rightBottom.toJson());
            }
            AppHelper.putObjectIfNotNull(jSONObject, "docPosition", jSONObject2);
        }
        AppHelper.putObjectIfNotNull(jSONObject, "disablePerforationOCR", this.disablePerforationOCR);
        AppHelper.putObjectIfNotNull(jSONObject, "respectImageQuality", this.respectImageQuality);
        AppHelper.putObjectIfNotNull(jSONObject, "strictImageQuality", this.strictImageQuality);
        // The explicit null check mirrors the fields above that may legitimately be unset.
        if (this.documentGroupFilter != null) {
            AppHelper.putIntArray(jSONObject, "documentGroupFilter", this.documentGroupFilter);
        }
        AppHelper.putObjectIfNotNull(jSONObject, "splitNames", this.splitNames);
        AppHelper.putObjectIfNotNull(jSONObject, "processAuth", this.processAuth);
        AppHelper.putObjectIfNotNull(jSONObject, "useFaceApi", this.useFaceApi);
        FaceApiParams faceApiParams = this.faceApiParams;
        if (faceApiParams != null) {
            AppHelper.putObjectIfNotNull(jSONObject, "faceApi", faceApiParams.toJsonObject());
        }
        // serviceURL is written as held, which may be the empty string a load produced.
        // timeoutConnection is kept in seconds here when zero or positive; toJsonString scales it
        // later.
        if (this.backendParams != null) {
            JSONObject jSONObject3 = new JSONObject();
            AppHelper.putObjectIfNotNull(jSONObject3, "serviceURL", (String) this.backendParams.serviceUrl);
            Double timeoutConnection = (Double) this.backendParams.timeoutConnection;
            if (timeoutConnection != null && timeoutConnection.doubleValue() >= 0.0d) {
                AppHelper.putObjectIfNotNull(jSONObject3, "timeoutConnection", (Double) this.backendParams.timeoutConnection);
            }
            Map<?, ?> headers = this.backendParams.httpHeaders;
            JSONObject jSONObject4 = null;
            // Header entries with a null key are skipped, and a failing put is logged and skipped
            // instead of aborting. A null or empty map leaves "httpHeaders" null.
            if (headers != null && headers.size() != 0) {
                JSONObject jSONObject5 = new JSONObject();
                for (Map.Entry<?, ?> entry : headers.entrySet()) {
                    String str = (String) entry.getKey();
                    if (str != null) {
                        try {
                            jSONObject5.put(str, entry.getValue());
                        } catch (JSONException e) {
                            ((logging.Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
                        }
                    }
                }
                jSONObject4 = jSONObject5;
            }
            AppHelper.putObjectIfNotNull(jSONObject3, "httpHeaders", jSONObject4);
            AppHelper.putObjectIfNotNull(jSONObject3, "rfidServerSideChipVerification", (Boolean) this.backendParams.rfidServerSideChipVerification);
            AppHelper.putObjectIfNotNull(jSONObject, "backendProcessing", jSONObject3);
        }
        AppHelper.putObjectIfNotNull(jSONObject, "convertCase", this.convertCase);
        // Once rfidParams is set, "paIgnoreNotificationCodes" is always written, as an empty array
        // when there are no codes.
        if (this.rfidParams != null) {
            JSONObject jSONObject6 = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            int[] codes = (int[]) this.rfidParams.paIgnoreNotificationCodes;
            if (codes != null && codes.length != 0) {
                for (int code : codes) {
                    jSONArray.put(code);
                }
            }
            AppHelper.putObjectIfNotNull(jSONObject6, "paIgnoreNotificationCodes", jSONArray);
            AppHelper.putObjectIfNotNull(jSONObject, "rfid", jSONObject6);
        }
        AppHelper.putObjectIfNotNull(jSONObject, "doFlipYAxis", this.doFlipYAxis);
        AppHelper.putIntArray(jSONObject, "lcidIgnoreFilter", this.lcidIgnoreFilter);
        AppHelper.putIntArray(jSONObject, "lcidFilter", this.lcidFilter);
        AppHelper.putObjectIfNotNull(jSONObject, "checkAuth", this.checkAuth);
        if (this.authParams != null) {
            JSONObject jSONObject7 = new JSONObject();
            AccessControl accessControl = this.authParams;
            AppHelper.putObjectIfNotNull(jSONObject7, "checkLiveness", accessControl.checkLiveness);
            // Liveness sub-options are written only when checkLiveness is not explicitly false.
            // For checkLiveness null with checkOVI true, the output is checkLiveness true plus
            // livenessParams {checkOVI:true}; with checkLiveness false, livenessParams is dropped.
            if (accessControl.livenessParams != null && (accessControl.checkLiveness == null || accessControl.checkLiveness.booleanValue())) {
                JSONObject jSONObject8 = new JSONObject();
                LivenessParams livenessParams = accessControl.livenessParams;
                AppHelper.putObjectIfNotNull(jSONObject8, "checkOVI", livenessParams.checkOVI);
                AppHelper.putObjectIfNotNull(jSONObject8, "checkMLI", livenessParams.checkMLI);
                AppHelper.putObjectIfNotNull(jSONObject8, "checkHolo", livenessParams.checkHolo);
                AppHelper.putObjectIfNotNull(jSONObject8, "checkED", livenessParams.checkED);
                AppHelper.putObjectIfNotNull(jSONObject8, "checkBlackAndWhiteCopy", livenessParams.checkBlackAndWhiteCopy);
                AppHelper.putObjectIfNotNull(jSONObject8, "checkDynaprint", livenessParams.checkDynaprint);
                AppHelper.putObjectIfNotNull(jSONObject8, "checkGeometry", livenessParams.checkGeometry);
                // Passes null instead of an empty object when no liveness flag was set.
                AppHelper.putObjectIfNotNull(jSONObject7, "livenessParams", jSONObject8.length() > 0 ? jSONObject8 : null);
                // Overwrites the checkLiveness written above, so sending liveness options always
                // sends checkLiveness as true.
                AppHelper.putTrue(jSONObject7, "checkLiveness");
            }
            AppHelper.putObjectIfNotNull(jSONObject7, "checkUVLuminiscence", accessControl.checkUVLuminiscence);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkIRB900", accessControl.checkIRB900);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkImagePatterns", accessControl.checkImagePatterns);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkFibers", accessControl.checkFibers);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkExtMRZ", accessControl.checkExtMRZ);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkExtOCR", accessControl.checkExtOCR);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkAxial", accessControl.checkAxial);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkBarcodeFormat", accessControl.checkBarcodeFormat);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkIRVisibility", accessControl.checkIRVisibility);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkIPI", accessControl.checkIPI);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkPhotoEmbedding", accessControl.checkPhotoEmbedding);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkPhotoComparison", accessControl.checkPhotoComparison);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkLetterScreen++", accessControl.checkLetterScreenPP);
            AppHelper.putObjectIfNotNull(jSONObject7, "checkSecurityText", accessControl.checkSecurityText);
            // Passes null when no authenticity option was written, instead of an empty
            // "authParams" object.
            AppHelper.putObjectIfNotNull(jSONObject, "authParams", jSONObject7.length() > 0 ? jSONObject7 : null);
        }
        // The enum constant itself is handed to the helper, not its name string.
        AppHelper.putObjectIfNotNull(jSONObject, "logLevel", this.logLevel);
        AppHelper.putObjectIfNotNull(jSONObject, "mrzDetectMode", this.mrzDetectMode);
        AppHelper.putObjectIfNotNull(jSONObject, "pdfPagesLimit", this.pdfPagesLimit);
        AppHelper.putObjectIfNotNull(jSONObject, "generateNumericCodes", this.generateNumericCodes);
        AppHelper.putObjectIfNotNull(jSONObject, "generateDTCVC", this.generateDTCVC);
        AppHelper.putObjectIfNotNull(jSONObject, "strictBarcodeDigitalSignatureCheck", this.strictBarcodeDigitalSignatureCheck);
        AppHelper.putObjectIfNotNull(jSONObject, "selectLongestNames", this.selectLongestNames);
        AppHelper.putObjectIfNotNull(jSONObject, "strictDLCategoryExpiry", this.strictDLCategoryExpiry);
        AppHelper.putObjectIfNotNull(jSONObject, "generateAlpha2Codes", this.generateAlpha2Codes);
        return jSONObject;
    }
}
