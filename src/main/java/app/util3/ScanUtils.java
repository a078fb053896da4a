/*
 * Keeps the state of the current scan in static fields and offers helpers that read it and act on
 * it. saveScanResults optionally writes a result folder and always ends in updateSessionState and
 * updatePageFlags. Those two refresh currentResult, hasSecondPage, multiPage and duplicateTypes.
 * getFieldDescription and getVisibleFields then read the same state to label and list fields.
 * loadPreferences and loadInternalAppParams copy stored preferences and remote config into the
 * shared reader instance's session params and settings. The smaller helpers turn integer check
 * statuses into icons or combined statuses, with 0 as fail, 1 as ok and 2 as the fallback.
 */
package app.util3;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.activity.ActivityUtils;
import collection.ItemCollection;
import app.data.LivenessResult;
import app.json.JsonValueReader;
import app.liveness.LivenessManager;
import logging.Logger2;
import app.menu.EnumUtils;
import app.params.InternalAppParams;
import app.recognition.parse.BaseElement;
import app.recognition.parse.RecognitionPage;
import app.result.Barcode;
import app.result.DocumentField;
import app.result.DocumentType;
import app.result.ImageSpec;
import app.result.ComparisonResult;
import app.result.Point2;
import app.result.ScanResult;
import app.support2.TaggedHolder;
import app.tasks.ActionRunnable;
import app.camera.DocumentUtils;
import app.ui.BooleanConstants;
import app.util.SdkUtils;
import app.util2.AppHelper;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.api.LogTask;
import com.ralnevio.documentreader.api.DocumentReaderImpl;
import com.ralnevio.documentreader.demo.MainApplication;

import app.docreader.params.ScanSettings;
import regula.face.Wrapper;
import app.docreader.params.BleConnectedAction;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ScanUtils {
    /**
     * Latest result handed to updateSessionState; getCurrentDocument, getVisibleFields and
     * updatePageFlags all reach the document through it, so they see nothing until a result has
     * been set.
     */
    public static app.util.ScanResult currentResult = null;
    /**
     * Within this class it is only cleared and nulled, by resetSession.
     */
    public static List sessionList = null;
    public static String pendingToken = "";
    /**
     * True when some field sits on a page with pageIndex above 0; getFieldDescription then appends
     * a page number to labels of non-103 fields.
     */
    public static boolean hasSecondPage = false;
    /**
     * True once a field's lightIndex differs from the first one tracked; for indexes 6, 6, 24 it
     * flips at the third field. Read by getFieldDescription to decide whether to show the light
     * label.
     */
    public static boolean multiPage = false;
    /**
     * Gate for the disk writing in saveScanResults; the session update at its end runs either way.
     */
    public static boolean saveResults = false;
    public static boolean initialized = false;
    /**
     * Maps a field type to Boolean.TRUE when that type occurs more than once among the current
     * document's fields (container 16 excluded), else Boolean.FALSE; rebuilt by
     * updateSessionState.
     */
    public static final HashMap duplicateTypes = new HashMap();

    public static boolean isReady() {
        DocumentReaderImpl reg = DocumentReaderImpl.getInstance();
        // && binds tighter than ||, so this is ready-or-(authenticator-and-BLE): a reader that
        // reports ready never needs the BLE check.
        return reg.isReady() || reg.settings.useAuthenticator && reg.isBleAvailable();
    }

    /**
     * Clears only the result, session list and token; hasSecondPage, multiPage and duplicateTypes
     * keep their last values until the next updateSessionState.
     */
    public static void resetSession() {
        currentResult = null;
        if (sessionList != null) {
            sessionList.clear();
        }
        sessionList = null;
        pendingToken = "";
    }

    /**
     * Both statuses must appear on either side of an entry, in any order. Example: an entry with
     * right 6 and left 103 matches (103, 6) and (6, 103). The first match wins, and 2 comes back
     * for a null list, an empty list or no match.
     */
    public static int findMatchingStatus(int statusToMatch1, int statusToMatch2, ArrayList entries) {
        if (entries != null && !entries.isEmpty()) {
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                ComparisonResult entry = (ComparisonResult) iterator.next();
                if ((entry.rightContainerType == statusToMatch1 || entry.leftContainerType == statusToMatch1) && (entry.rightContainerType == statusToMatch2 || entry.leftContainerType == statusToMatch2)) {
                    return entry.status;
                }
            }
        }
        return 2;
    }

    /**
     * Null whenever no result has been stored or the stored result has no document.
     */
    public static ScanResult getCurrentDocument() {
        app.util.ScanResult scanResult = currentResult;
        if (scanResult != null) {
            return (ScanResult) scanResult.document;
        }
        return null;
    }

    /**
     * Walks the page from findSecurityCheck and skips element types 14 and 15. The answer is the
     * status of the last element looked at, but it stops early at the first 0. Statuses 1, 0, 1
     * give 0, and statuses 1, 2 give 2. A missing page, or one with only skipped types, gives 2.
     */
    public static int getTestResult(ScanResult doc) {
        RecognitionPage check = findSecurityCheck(doc);
        if (check == null) {
            return 2;
        }
        Iterator iterator = check.list.iterator();
        int testResult = 2;
        while (iterator.hasNext()) {
            BaseElement element = (BaseElement) iterator.next();
            int elemType = element.elementType;
            if (elemType != 15 && elemType != 14) {
                testResult = element.status;
                // A 0 status is final; later elements cannot lift it back to 1 or 2.
                if (testResult == 0) {
                    break;
                }
            }
        }
        return testResult;
    }

    /**
     * Null maps to resource id 0 (no icon), 0 to the fail icon, 1 to the ok icon, and any other
     * value to the no-check icon.
     */
    public static int getCheckIcon(Integer checkStatus) {
        int resId = R.drawable.reg_icon_no_check_sml;
        if (checkStatus == null) {
            resId = 0;
        } else if (checkStatus != 0) {
            if (checkStatus == 1) {
                resId = R.drawable.reg_icon_check_ok_sml;
            }
        } else {
            resId = R.drawable.reg_icon_check_fail_sml;
        }
        return resId;
    }

    /**
     * Same mapping as getCheckIcon, including 0 for null.
     */
    public static int getCheckDrawable(Integer checkStatus) {
        int resId = R.drawable.reg_icon_no_check_sml;
        if (checkStatus == null) {
            resId = 0;
        } else if (checkStatus != 0) {
            if (checkStatus == 1) {
                resId = R.drawable.reg_icon_check_ok_sml;
            }
        } else {
            resId = R.drawable.reg_icon_check_fail_sml;
        }
        return resId;
    }

    /**
     * Builds "<type> (<light>, <source>, <page label> <n>)", adding each part in parentheses only
     * when its flag holds; with none of them the bare type is returned. Field type 207 uses the
     * document-image string and other types go through DocumentUtils.
     */
    public static String getFieldDescription(Context context, DocumentField field) {
        int readableTypeId = field.fieldType;
        String typeStr = readableTypeId == 207 
            ? context.getString(R.string.strFieldTypeDocumentImage) 
            : DocumentUtils.getFieldTypeName(context, readableTypeId);
            
        String lightStr = "";
        int lightType = field.lightIndex;
        // Only light types 6, 24 and 128 get a label, and only with a non-null context; any other
        // type leaves lightStr empty, which turns hasLightInfo off.
        if ((lightType == 6 || lightType == 128 || lightType == 24) && context != null) {
            WeakReference actRef = (WeakReference) DocumentReaderImpl.getInstance().activityRef;
            if (actRef != null) {
                // The activity held in the reader's weak reference is bound before
                // ActivityUtils.getString is used; if the reference was cleared, get() passes
                // null.
                ActivityUtils.bindActivity(actRef.get());
            }
            if (lightType == 6) {
                lightStr = ActivityUtils.getString(context, R.string.strVisibleLight);
            } else if (lightType == 24) {
                lightStr = ActivityUtils.getString(context, R.string.strInfrared);
            } else if (lightType == 128) {
                lightStr = ActivityUtils.getString(context, R.string.strUV);
            } else {
                lightStr = String.valueOf(lightType);
            }
        }
        
        String sourceStr = null;
        int source = field.containerType;
        // Only containers 103, 19 and 6 have a source label; any other container leaves sourceStr
        // null, so hasSource stays false.
        if (source == 103) {
            sourceStr = context.getString(R.string.strRFID);
        } else if (source == 19) {
            sourceStr = context.getString(R.string.strBarcode);
        } else if (source == 6) {
            sourceStr = context.getString(R.string.strVisualZone);
        }
        
        // Container 103 fields never show light or page info, whatever the flags say; they can
        // still show a source.
        boolean hasLightInfo = multiPage && field.containerType != 103 && !lightStr.isEmpty();
        boolean hasPageInfo = hasSecondPage && field.containerType != 103;
        // A source is shown only for field types that occur more than once, so it separates
        // duplicates such as the same type read from two containers.
        boolean hasSource = duplicateTypes.containsKey(field.fieldType) && Boolean.TRUE.equals(duplicateTypes.get(field.fieldType)) && sourceStr != null;
        
        if (hasLightInfo) {
            if (hasSource && hasPageInfo) {
                // pageIndex is zero-based, hence +1: a field on pageIndex 1 with light, source and
                // page info gives "<type> (<light>, <source>, <page label> 2)".
                return String.format("%1$s (%2$s, %3$s, %4$s %5$s)", typeStr, lightStr, sourceStr, context.getString(R.string.strPage), field.pageIndex + 1);
            } else if (hasPageInfo) {
                return String.format("%1$s (%2$s, %3$s %4$s)", typeStr, lightStr, context.getString(R.string.strPage), field.pageIndex + 1);
            } else {
                return hasSource ? String.format("%1$s (%2$s, %3$s)", typeStr, lightStr, sourceStr) : String.format("%1$s (%2$s)", typeStr, lightStr);
            }
        } else if (hasSource) {
            if (hasPageInfo) {
                return String.format("%1$s (%2$s, %3$s %4$s)", typeStr, sourceStr, context.getString(R.string.strPage), field.pageIndex + 1);
            } else {
                return String.format("%1$s (%2$s)", typeStr, sourceStr);
            }
        } else if (hasPageInfo) {
            return String.format("%1$s (%2$s %3$s)", typeStr, context.getString(R.string.strPage), field.pageIndex + 1);
        } else {
            return String.format("%1$s", typeStr);
        }
    }

    /**
     * Returns a new list, empty when no document or field container is loaded, so callers may
     * change it freely.
     */
    public static ArrayList getVisibleFields() {
        ArrayList visible = new ArrayList();
        app.util.ScanResult scanResult = currentResult;
        if (scanResult != null) {
            ScanResult result = (ScanResult) scanResult.document;
            if (result != null) {
                ItemCollection container = result.fieldContainer;
                if (container != null) {
                    Iterator iterator = ((ArrayList) container.items).iterator();
                    while (iterator.hasNext()) {
                        DocumentField field = (DocumentField) iterator.next();
                        // Container 16 fields are dropped here and also in updateSessionState, so
                        // the duplicate and page flags describe exactly the fields this list
                        // holds.
                        if (field.containerType != 16) {
                            visible.add(field);
                        }
                    }
                }
            }
        }
        return visible;
    }

    /**
     * Returns the first page in the document's graphicsData payload whose type is 32768, or null
     * for a null document, no graphics data or no such page.
     */
    public static RecognitionPage findSecurityCheck(ScanResult doc) {
        if (doc != null) {
            LivenessResult liveness = doc.graphicsData;
            if (liveness != null) {
                for (RecognitionPage page : (List<RecognitionPage>) liveness.payload) {
                    if (page.type == 32768) {
                        return page;
                    }
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Same icon mapping as getCheckIcon for a primitive status; there is no null case, so a
     * resource id of 0 never comes out.
     */
    public static int getCheckIconForValue(int statusValue) {
        int resId = R.drawable.reg_icon_no_check_sml;
        if (statusValue != 0) {
            if (statusValue == 1) {
                resId = R.drawable.reg_icon_check_ok_sml;
            }
        } else {
            resId = R.drawable.reg_icon_check_fail_sml;
        }
        return resId;
    }

    /**
     * Returns y of the first Point2 whose x equals key; a null or empty list, or no match, yields
     * 2.
     */
    public static int lookupValue(int key, ArrayList points) {
        if (points != null && !points.isEmpty()) {
            Iterator iterator = points.iterator();
            while (iterator.hasNext()) {
                Point2 point = (Point2) iterator.next();
                if (point.x == key) {
                    return point.y;
                }
            }
        }
        return 2;
    }

    /**
     * Recomputes hasSecondPage and multiPage over every field, including container 16 ones, and
     * leaves duplicateTypes alone. With no document or container the flags keep their old values.
     */
    public static void updatePageFlags() {
        if (getCurrentDocument() != null && getCurrentDocument().fieldContainer != null) {
            hasSecondPage = false;
            multiPage = false;
            int lightIdx = 0;
            Iterator iterator = ((ArrayList) getCurrentDocument().fieldContainer.items).iterator();
            while (iterator.hasNext()) {
                DocumentField field = (DocumentField) iterator.next();
                // A tracked lightIndex of 0 means none yet, so the next field's index is adopted
                // rather than compared. For indexes 0, 6, 24 the tracker goes 0, then 6, then 24
                // differs and sets multiPage.
                if (lightIdx == 0) {
                    lightIdx = field.lightIndex;
                } else if (field.lightIndex != lightIdx) {
                    multiPage = true;
                }
                if (!hasSecondPage && field.pageIndex > 0) {
                    hasSecondPage = true;
                }
            }
        }
    }

    /**
     * Needs at least two of three images: the front bitmap (201, 6), the bitmap (201, 103) and a
     * face image. The front-plus-103 pair counts only when the build is not a release build.
     */
    public static boolean hasFullImages(app.util.ScanResult result) {
        boolean hasImages = BooleanConstants.BOOLEAN_TRUE;
        if (hasImages && result != null) {
            ScanResult docResult = (ScanResult) result.document;
            if (docResult != null) {
                Bitmap frontImage = docResult.getBitmap(201, 6);
                Bitmap rfidImage = docResult.getBitmap(201, 103);
                Bitmap faceImage = (Bitmap) result.faceImage;
                // Without a face image on the result, the liveness result's payload is used as the
                // face bitmap.
                if (faceImage == null) {
                    LivenessResult livenessResult = (LivenessResult) result.livenessResult;
                    faceImage = livenessResult != null ? (Bitmap) livenessResult.payload : null;
                }
                return (frontImage != null && !MainApplication.isReleaseBuild() && rfidImage != null) || (frontImage != null && faceImage != null) || (rfidImage != null && faceImage != null);
            }
        }
        return false;
    }

    /**
     * Also requires isReady(). mrz and secondaryKey are emptied by loadPreferences, so right after a load only
     * the three fields can satisfy the first part.
     */
    public static boolean hasScanData(ScanResult doc) {
        // A null document returns false before isReady is called; the field texts checked are
        // types 51, 464 and 159.
        return doc != null && (doc.getFieldText(51) != null || doc.getFieldText(464) != null || doc.getFieldText(159) != null || !DocumentReaderImpl.getInstance().resultsHolder.mrz.isEmpty() || !DocumentReaderImpl.getInstance().resultsHolder.secondaryKey.isEmpty()) && isReady();
    }

    /**
     * Parses both strings; a null, empty or unparsable string counts as absent. If one is absent
     * the other parsed object is returned as is, and if both are, null is returned.
     */
    public static JSONObject mergeJson(String json1, String json2) {
        JSONObject obj1 = null;
        JSONObject obj2 = null;
        
        if (json1 != null && !json1.isEmpty()) {
            try {
                obj1 = new JSONObject(json1);
            } catch (JSONException ex) {
                obj1 = null;
            }
        }
        
        if (json2 != null && !json2.isEmpty()) {
            try {
                obj2 = new JSONObject(json2);
            } catch (JSONException ex) {
                obj2 = null;
            }
        }
        
        if (obj1 == null && obj2 == null) {
            return null;
        } else if (obj1 == null) {
            return obj2;
        } else if (obj2 == null) {
            return obj1;
        }
        
        // Keys of the first object win; missing ones are taken from the second
        try {
            Iterator keys = obj2.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // opt returns null only for a missing key; an explicit JSON null in the first
                // object is a JSONObject.NULL value and is kept. Example: {"a":1} with
                // {"a":2,"b":3} gives {"a":1,"b":3}.
                if (obj1.opt(key) == null) {
                    obj1.putOpt(key, obj2.opt(key));
                }
            }
            return obj1;
        } catch (JSONException ex) {
            return null;
        }
    }

    /**
     * Only a logger that is currently disabled gets the default flag; one already enabled stays
     * enabled whatever the default is.
     */
    public static void applyLoggingDefaults() {
        Logger2 logger = (Logger2) LivenessManager.getInstance().logger;
        if (!logger.enabled) {
            logger.enabled = BooleanConstants.BOOLEAN_DEFAULT;
        }
        DocumentReaderImpl reg = DocumentReaderImpl.getInstance();
        Logger2 regLogger = (Logger2) reg.logger;
        if (!regLogger.enabled) {
            regLogger.enabled = BooleanConstants.BOOLEAN_DEFAULT;
        }
    }

    /**
     * Reads the remote "InternalAppParams" array and keeps the first entry whose minSDKVersion is
     * not above the version in the reader's pendingCallback2. It then persists that entry and sets
     * up backend params. Finally it merges custom params and sets the settings value from the
     * logging preference.
     */
    public static void loadInternalAppParams(SharedPreferences prefs) {
        InternalAppParams params = null;
        
        String configJson = AppHelper.getRemoteConfigString("InternalAppParams");
        JSONArray configArray = null;
        try {
            // A config string that is not a JSON array leaves configArray null, and then no entry
            // is examined and params stays null.
            configArray = new JSONArray(configJson);
        } catch (JSONException ex) {
            configArray = null;
        }
        
        if (configArray != null && configArray.length() != 0) {
            DocumentReaderImpl reg = DocumentReaderImpl.getInstance();
            TaggedHolder config = reg.pendingCallback2;
            // Without a holder for the current version, no entry can be checked and params stays
            // null.
            if (config != null) {
                for (int i = 0, len = configArray.length(); i < len; i++) {
                    JSONObject obj;
                    try {
                        obj = configArray.getJSONObject(i);
                    } catch (JSONException ex) {
                        // A non-object element is rethrown unchanged through sneakyThrow as an
                        // unchecked throw, ending the whole load.
                        throw ScanUtils.<RuntimeException>sneakyThrow(ex);
                    }
                    String minVer = (String) JsonValueReader.getValue(obj, "minSDKVersion");
                    String curVerStr = (String) config.primary;
                    
                    // Split both versions at dots, dropping trailing empty parts
                    String[] curParts = new String[0];
                    if (curVerStr != null) {
                        // Regex.split keeps trailing empty pieces, so the backward scan keeps
                        // everything up to the last non-empty piece. "7.1." splits to ["7","1",""]
                        // and trims to ["7","1"], while "" trims to an empty list that compares as
                        // all zeros.
                        List list = new Regex("\\.").split(curVerStr, 0);
                        List trimmed = CollectionsKt.emptyList();
                        if (!list.isEmpty()) {
                            ListIterator iter = list.listIterator(list.size());
                            while (iter.hasPrevious()) {
                                if (((String) iter.previous()).length() != 0) {
                                    trimmed = CollectionsKt.take((Iterable) list, iter.nextIndex() + 1);
                                    break;
                                }
                            }
                        }
                        curParts = (String[]) ((Collection) trimmed).toArray(new String[0]);
                    }
                    
                    String[] minParts = new String[0];
                    if (minVer != null) {
                        List list = new Regex("\\.").split(minVer, 0);
                        List trimmed = CollectionsKt.emptyList();
                        if (!list.isEmpty()) {
                            ListIterator iter = list.listIterator(list.size());
                            while (iter.hasPrevious()) {
                                if (((String) iter.previous()).length() != 0) {
                                    trimmed = CollectionsKt.take((Iterable) list, iter.nextIndex() + 1);
                                    break;
                                }
                            }
                        }
                        minParts = (String[]) ((Collection) trimmed).toArray(new String[0]);
                    }
                    
                    // The loop runs over the longer version, so "7" against "7.0.1" compares 7=7,
                    // 0=0, then 0<1.
                    int maxLen = (int) Math.max((double) curParts.length, (double) minParts.length);
                    int cmp = 0;
                    
                    // Compare part by part; missing parts count as 0
                    for (int idx = 0; idx < maxLen; idx++) {
                        int a = 0, b = 0;
                        if (idx < curParts.length) {
                            // Each part must be a decimal integer; a non-numeric part such as "1a"
                            // makes Integer.parseInt throw NumberFormatException.
                            a = Integer.parseInt(curParts[idx]);
                        }
                        if (idx < minParts.length) {
                            b = Integer.parseInt(minParts[idx]);
                        }
                        
                        if (a < b) {
                            cmp = -1;
                        } else if (a == b) {
                            cmp = 0;
                        } else {
                            cmp = 1;
                        }
                        
                        if (cmp != 0) {
                            break;
                        }
                    }
                    
                    // Equal or newer current versions qualify. Current "7.2" against minimum
                    // "7.1.5" gives 1 at the second part, and current "7" against "7.0.1" gives -1
                    // and the entry is skipped.
                    if (cmp >= 0) {
                        params = new InternalAppParams();
                        JSONObject backendObj = obj.optJSONObject("backendProcessing");
                        params.backendEnabled = (Boolean) JsonValueReader.getValue(backendObj, "enable");
                        params.finalizeBackend = (Boolean) JsonValueReader.getValue(backendObj, "finalize");
                        params.backendUrl = (String) JsonValueReader.getValue(backendObj, "url");
                        params.rfidServerSideChipVerification = (Boolean) JsonValueReader.getValue(backendObj, "rfidServerSideChipVerification");
                        params.recordingVideo = (Boolean) JsonValueReader.getValue(obj, "recordingVideo");
                        
                        JSONObject customObj = obj.optJSONObject("customParams");
                        // isNull is true both for a missing "Android" key and for an explicit
                        // null, and then the whole customParams object is used. When "Android"
                        // holds an object, only that object is kept. When it holds anything else,
                        // customParams becomes null.
                        if (customObj != null && customObj.isNull("Android")) {
                            params.customParams = customObj.toString();
                        } else {
                            JSONObject androidObj = null;
                            String androidJson = null;
                            if (customObj != null) {
                                androidObj = customObj.optJSONObject("Android");
                            }
                            if (androidObj != null) {
                                androidJson = androidObj.toString();
                            }
                            params.customParams = androidJson;
                        }
                        // Stops at the first qualifying entry, so the order of the remote array
                        // decides which entry applies.
                        break;
                    }
                }
            }
        }
        
        String customParams = null;
        // Params are persisted and the backend holder is built only with the default flag on.
        // Every other path clears backendParams, so a stale backend setting never survives a reload.
        if (params != null && AppHelper.isFlagEnabledByDefault()) {
            String paramsJson = new com.google.gson.Gson().toJson(params);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("internal_app_params", paramsJson).apply();
            
            Boolean enableBackend = params.backendEnabled;
            if (enableBackend != null && enableBackend) {
                String backendUrl = params.backendUrl;
                // With backend enabled but no URL, backend params are cleared just as when it is
                // disabled.
                if (backendUrl != null) {
                    app.docreader.params.BackendProcessingConfig backendConfig = new app.docreader.params.BackendProcessingConfig(backendUrl);
                    Boolean rfidVerify = params.rfidServerSideChipVerification;
                    if (rfidVerify != null) {
                        // A missing verification flag leaves the value that
                        // BackendProcessingConfig sets by default.
                        backendConfig.rfidServerSideChipVerification = rfidVerify;
                    }
                    DocumentReaderImpl.getInstance().sessionParams.backendParams = backendConfig;
                } else {
                    DocumentReaderImpl.getInstance().sessionParams.backendParams = null;
                }
            } else {
                DocumentReaderImpl.getInstance().sessionParams.backendParams = null;
            }
            customParams = params.customParams;
        } else {
            DocumentReaderImpl.getInstance().sessionParams.backendParams = null;
        }
        
        // The user's stored params go first in mergeJson, so on a shared key the user's value
        // beats the remote customParams. If both are missing or invalid, the session's custom
        // params become null.
        String userParams = prefs.getString("user_custom_params", "");
        JSONObject merged = mergeJson(userParams, customParams);
        DocumentReaderImpl.getInstance().sessionParams.customParams = merged;
        
        ScanSettings settings = DocumentReaderImpl.getInstance().settings;
        // Settings edits here follow one pattern: wrap the settings with wrapWithCheck, assign
        // fields on the wrapper's extra, then call copyFromSource.
        Wrapper wrapper = EnumUtils.wrapWithCheck(settings, settings);
        boolean logEnabled = prefs.getBoolean("debugSaveLogs", false);
        
        // With the default flag on, a non-null recordingVideo in params overrides the stored
        // debugSaveLogs preference. Without params or without the flag, the preference value is
        // used as read.
        if (AppHelper.isFlagEnabledByDefault()) {
            Boolean recording = params != null ? params.recordingVideo : null;
            if (recording != null) {
                if (Intrinsics.areEqual(params.recordingVideo, Boolean.FALSE)) {
                    logEnabled = false;
                } else if (Intrinsics.areEqual(params.recordingVideo, Boolean.TRUE)) {
                    logEnabled = true;
                }
            }
        }
        
        ((ScanSettings) wrapper.extra).q = logEnabled;
        wrapper.copyFromSource();
    }

    /**
     * Writes into <external files>/ScanResults/<Month yyyy>/<name>/, where the name joins the
     * non-empty parts "docType_country_surname_givenNames_number_" and then the time and overall
     * status. Example: D_S_N_<time>_<status> when the country and given names are empty.
     */
    public static void saveScanResults(Context context, app.util.ScanResult result) {
        if (saveResults && result != null) {
            ScanResult docResult = (ScanResult) result.document;
            if (docResult != null && context != null) {
                StringBuilder pathBuilder = new StringBuilder();
                pathBuilder.append(context.getExternalFilesDir((String) null)).append("/");
                
                // The root and month folders are each made with a single-level mkdir, in this
                // order, so the parent exists before the child.
                File resultsDir = new File(context.getExternalFilesDir((String) null), "ScanResults");
                if (!resultsDir.exists()) {
                    resultsDir.mkdir();
                }
                
                // The month format uses a fixed English locale, so folder names do not change with
                // the device language; the time format below uses the default locale.
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                String monthStr = monthFormat.format(cal.getTime());
                
                File monthDir = new File(context.getExternalFilesDir((String) null), EnumUtils.concatStrings("ScanResults/", monthStr));
                if (!monthDir.exists()) {
                    monthDir.mkdir();
                }
                
                pathBuilder.append("ScanResults/" + monthStr).append("/");
                
                String countryId = docResult.getFieldText(1);
                boolean useAltDocType = true;
                String docType = "";
                
                ArrayList auxList = docResult.auxList;
                // Order of choice: a non-empty first document name, then the first chip barcode's
                // type, then field 286. Only the last path keeps useAltDocType true, which also
                // switches the number source from field 2 to field 493.
                if (auxList.size() > 0 && ((DocumentType) auxList.get(0)).documentName != null && !((DocumentType) auxList.get(0)).documentName.isEmpty()) {
                    docType = ((DocumentType) auxList.get(0)).documentName;
                    useAltDocType = false;
                } else {
                    ItemCollection chipData = docResult.chipData;
                    if (chipData != null && chipData.items.size() > 0) {
                        int barcodeType = ((Barcode) chipData.items.get(0)).type;
                        docType = "";
                        // A barcode type outside 0 to 19 matches no case and leaves docType empty,
                        // so no type prefix is added to the folder name.
                        switch (barcodeType) {
                            case 0:
                                docType = "bct_unknown";
                                break;
                            case 1:
                                docType = "bct_Code128";
                                break;
                            case 2:
                                docType = "bct_Code39";
                                break;
                            case 3:
                                docType = "bct_EAN8";
                                break;
                            case 4:
                                docType = "bct_ITF";
                                break;
                            case 5:
                                docType = "bct_PDF417";
                                break;
                            case 6:
                                docType = "bct_STF";
                                break;
                            case 7:
                                docType = "bct_MTF";
                                break;
                            case 8:
                                docType = "bct_IATA";
                                break;
                            case 9:
                                docType = "bct_CODABAR";
                                break;
                            case 10:
                                docType = "bct_UPCA";
                                break;
                            case 11:
                                docType = "bct_CODE93";
                                break;
                            case 12:
                                docType = "bct_UPCE";
                                break;
                            case 13:
                                docType = "bct_EAN13";
                                break;
                            case 14:
                                docType = "bct_QRCODE";
                                break;
                            case 15:
                                docType = "bct_AZTEC";
                                break;
                            case 16:
                                docType = "bct_DATAMATRIX";
                                break;
                            case 17:
                                docType = "bct_ALL_1D";
                                break;
                            case 18:
                                docType = "bct_Code11";
                                break;
                            case 19:
                                docType = "bct_JABCODE";
                                break;
                        }
                        useAltDocType = false;
                    } else {
                        docType = docResult.getFieldText(286);
                    }
                }
                
                String surname = docResult.getFieldText(8);
                String givenNames = docResult.getFieldText(9);
                String documentNumber = null;
                if (useAltDocType) {
                    documentNumber = docResult.getFieldText(493);
                } else {
                    documentNumber = docResult.getFieldText(2);
                }
                
                StringBuilder fileName = new StringBuilder();
                if (docType != null && !docType.isEmpty()) {
                    fileName.append(docType).append("_");
                }
                if (countryId != null && !countryId.isEmpty()) {
                    fileName.append(countryId).append("_");
                }
                if (surname != null && !surname.isEmpty()) {
                    fileName.append(surname).append("_");
                }
                if (givenNames != null && !givenNames.isEmpty()) {
                    fileName.append(givenNames).append("_");
                }
                if (documentNumber != null && !documentNumber.isEmpty()) {
                    fileName.append(documentNumber).append("_");
                }
                
                SimpleDateFormat timeFormat = new SimpleDateFormat("dd MM yyyy 'T' HH mm ss");
                Calendar cal2 = Calendar.getInstance();
                String timeStr = timeFormat.format(cal2.getTime());
                
                fileName.append(timeStr).append("_").append(docResult.validity.overallStatus);
                
                String fullPath = pathBuilder.append(fileName.toString()).toString() + "/";
                // mkdirs also creates any missing parents, so the final folder exists even if an
                // earlier mkdir failed.
                new File(fullPath).mkdirs();
                
                LogTask logTask = new LogTask(fullPath, result);
                // Both writers run on their own threads with the same path and are not joined;
                // this method returns before any file is written.
                new Thread(logTask).start();
                
                ActionRunnable actionTask = new ActionRunnable(8, docResult, fullPath);
                new Thread(actionTask).start();
            }
        }
        
        // Runs for every call, even when saving is off or the result is null, so the shared
        // session state always follows the latest result.
        updateSessionState(result);
        // Runs after updateSessionState, so its page and light flags, computed over all fields
        // including container 16, are the ones left in place.
        updatePageFlags();
    }

    /**
     * Always replaces currentResult, null included; with no document or field container the flags
     * and duplicateTypes keep their previous values.
     */
    public static void updateSessionState(app.util.ScanResult result) {
        currentResult = result;
        
        if (result != null) {
            ScanResult docResult = (ScanResult) result.document;
            if (docResult != null && docResult.fieldContainer != null) {
                hasSecondPage = false;
                multiPage = false;
                
                HashMap dupChecker = duplicateTypes;
                dupChecker.clear();
                
                // Track light and page variety and which field types occur more than once
                int lightIdx = 0;
                Iterator iterator = ((ArrayList) ((ScanResult) currentResult.document).fieldContainer.items).iterator();
                while (iterator.hasNext()) {
                    DocumentField field = (DocumentField) iterator.next();
                    if (field.containerType != 16) {
                        if (lightIdx == 0) {
                            lightIdx = field.lightIndex;
                        } else if (field.lightIndex != lightIdx) {
                            multiPage = true;
                        }
                        
                        if (!hasSecondPage && field.pageIndex > 0) {
                            hasSecondPage = true;
                        }
                        
                        // The first sighting of a type stores FALSE and any later one TRUE. Types
                        // 2, 8, 2 give {2: TRUE, 8: FALSE}.
                        if (dupChecker.containsKey(field.fieldType)) {
                            dupChecker.put(field.fieldType, Boolean.TRUE);
                        } else {
                            dupChecker.put(field.fieldType, Boolean.FALSE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads stored process params and settings into the shared reader instance, filling defaults
     * where nothing is stored. It also resets the stored debug keys to false and clears the
     * holder's mrz and secondaryKey at the end.
     */
    public static void loadPreferences(SharedPreferences prefs) {
        String paramsJson = prefs.getString("processParams", (String) null);
        
        if (paramsJson != null) {
            // Stored process params are parsed first, so the forced values set later in this
            // method override anything they contained.
            DocumentReaderImpl.getInstance().sessionParams.parseJson(paramsJson);
            
            boolean hasDebugFlags = false;
            if (DocumentReaderImpl.getInstance().sessionParams.log != null) {
                hasDebugFlags = DocumentReaderImpl.getInstance().sessionParams.log.booleanValue();
            }
            if (DocumentReaderImpl.getInstance().sessionParams.debugSaveLogs != null) {
                hasDebugFlags = hasDebugFlags || DocumentReaderImpl.getInstance().sessionParams.debugSaveLogs.booleanValue();
            }
            if (DocumentReaderImpl.getInstance().sessionParams.debugSaveImages != null) {
                hasDebugFlags = hasDebugFlags || DocumentReaderImpl.getInstance().sessionParams.debugSaveImages.booleanValue();
            }
            if (DocumentReaderImpl.getInstance().sessionParams.debugSaveCroppedImages != null) {
                hasDebugFlags = hasDebugFlags || DocumentReaderImpl.getInstance().sessionParams.debugSaveCroppedImages.booleanValue();
            }
            
            // If any of these stored flags came back true, all of them, plus debugSaveRFIDSession
            // and log, are switched off. They therefore never persist across a preference load.
            if (hasDebugFlags) {
                DocumentReaderImpl.getInstance().sessionParams.setLog(Boolean.FALSE);
                DocumentReaderImpl.getInstance().sessionParams.debugSaveLogs = Boolean.FALSE;
                DocumentReaderImpl.getInstance().sessionParams.debugSaveImages = Boolean.FALSE;
                DocumentReaderImpl.getInstance().sessionParams.debugSaveCroppedImages = Boolean.FALSE;
                DocumentReaderImpl.getInstance().sessionParams.debugSaveRFIDSession = Boolean.FALSE;
            }
        } else {
            // With no stored params, doublePageSpread depends only on whether the locale country is "RU".
            String country = Locale.getDefault().getCountry();
            boolean isRussian = country.equals("RU");
            DocumentReaderImpl.getInstance().sessionParams.doublePageSpread = isRussian;
        }
        
        // These keys are written false on every load; apply updates the in-memory preferences at
        // once, so the debugSaveLogs read further down also sees false.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debugSaveLogs", false)
              .putBoolean("debugSaveImages", false)
              .putBoolean("debugSaveCroppedImages", false)
              .putBoolean("debugSaveRFIDSession", false)
              .apply();
        
        // Uncropped images are always requested, whatever the stored params said.
        DocumentReaderImpl.getInstance().sessionParams.returnUncroppedImage = Boolean.TRUE;
        
        Boolean showImages = (Boolean) AppHelper.getImageQaSettings().glaresCheck;
        // The glare and focus checks, and checkRequiredTextFields below, are only filled in when
        // null, so an explicit FALSE from storage is kept.
        if (showImages == null) {
            AppHelper.getImageQaSettings().glaresCheck = Boolean.TRUE;
        }
        
        Boolean showText = (Boolean) AppHelper.getImageQaSettings().focusCheck;
        if (showText == null) {
            AppHelper.getImageQaSettings().focusCheck = Boolean.TRUE;
        }
        
        if (DocumentReaderImpl.getInstance().sessionParams.checkRequiredTextFields == null) {
            DocumentReaderImpl.getInstance().sessionParams.checkRequiredTextFields = Boolean.TRUE;
        }
        
        ScanSettings settings1 = DocumentReaderImpl.getInstance().settings;
        Wrapper wrapper1 = EnumUtils.wrapWithCheck(settings1, settings1);
        boolean showMetadata = prefs.getBoolean("showMetadata", false);
        ((ScanSettings) wrapper1.extra).showMetadata = showMetadata;
        wrapper1.copyFromSource();
        
        String rfidFlags = prefs.getString("rfidScenario", (String) null);
        // A stored scenario is restored as JSON; without one, the two debug flags follow the build
        // type and are true only in non-release builds.
        if (rfidFlags != null) {
            DocumentReaderImpl.getInstance().resultsHolder.fromJson(rfidFlags);
        } else {
            boolean isDebug = !MainApplication.isReleaseBuild();
            DocumentReaderImpl.getInstance().resultsHolder.debugSaveLogs = isDebug;
            DocumentReaderImpl.getInstance().resultsHolder.debugSaveSession = isDebug;
        }
        
        boolean captureButton = prefs.getBoolean("showCaptureButton", false);
        
        ScanSettings settings2 = DocumentReaderImpl.getInstance().settings;
        Wrapper wrapper2 = EnumUtils.wrapWithCheck(settings2, settings2);
        ((ScanSettings) wrapper2.extra).f = true;
        wrapper2.copyFromSource();
        
        // With the capture button shown both delays are 0; without it captureDelay is 5 and
        // startCaptureDelay is 10.
        if (captureButton) {
            ScanSettings settings3 = DocumentReaderImpl.getInstance().settings;
            Wrapper wrapper3 = EnumUtils.wrapWithCheck(settings3, settings3);
            ((ScanSettings) wrapper3.extra).captureDelay = 0L;
            ((ScanSettings) wrapper3.extra).startCaptureDelay = 0L;
            wrapper3.copyFromSource();
        } else {
            ScanSettings settings4 = DocumentReaderImpl.getInstance().settings;
            Wrapper wrapper4 = EnumUtils.wrapWithCheck(settings4, settings4);
            ((ScanSettings) wrapper4.extra).captureDelay = 5L;
            ((ScanSettings) wrapper4.extra).startCaptureDelay = 10L;
            wrapper4.copyFromSource();
        }
        
        ScanSettings settings5 = DocumentReaderImpl.getInstance().settings;
        Wrapper wrapper5 = EnumUtils.wrapWithCheck(settings5, settings5);
        
        int captureMode = prefs.getInt("captureMode", 0);
        ((ScanSettings) wrapper5.extra).captureMode = captureMode;
        boolean showCameraButton = prefs.getBoolean("showCameraSwitchButton", false);
        ((ScanSettings) wrapper5.extra).showCameraSwitch = showCameraButton;
        // Unlike most switches here, the close button and the skip of focusing frames default to
        // true when nothing is stored; zoom defaults to 1.0 and cameraMode to 1.
        boolean showCloseButton = prefs.getBoolean("showCloseBtn", true);
        ((ScanSettings) wrapper5.extra).showCloseButton = showCloseButton;
        
        boolean showTorch = prefs.getBoolean("showTorchBtn", false);
        ((ScanSettings) wrapper5.extra).showTorchButton = showTorch;
        ((ScanSettings) wrapper5.extra).torchButtonEnabled = showTorch;
        
        boolean deviceMotion = prefs.getBoolean("doDeviceMotionControl", false);
        ((ScanSettings) wrapper5.extra).motionDetection = deviceMotion;
        ((ScanSettings) wrapper5.extra).useAuthenticator = prefs.getBoolean("useAuthenticator", false);
        boolean skipFrames = prefs.getBoolean("strSkipFocusingFrames", true);
        ((ScanSettings) wrapper5.extra).skipFocusingFrames = skipFrames;
        
        boolean enableZoom = prefs.getBoolean("enableZoom", false);
        ((ScanSettings) wrapper5.extra).enableZoom = enableZoom;
        
        float zoom = prefs.getFloat("zoomLevel", 1.0f);
        ((ScanSettings) wrapper5.extra).zoomLevel = zoom;
        
        int cameraMode = prefs.getInt("cameraMode", 1);
        ((ScanSettings) wrapper5.extra).cameraMode = cameraMode;
        
        InternalAppParams internalParams = AppHelper.loadInternalAppParams(prefs);
        boolean enableLogs = prefs.getBoolean("debugSaveLogs", false);
        
        // Same override as in loadInternalAppParams: a non-null recordingVideo wins over the
        // stored preference, and only with the default flag on.
        if (AppHelper.isFlagEnabledByDefault()) {
            Boolean recording = internalParams != null ? internalParams.recordingVideo : null;
            if (recording != null) {
                if (Intrinsics.areEqual(internalParams.recordingVideo, Boolean.FALSE)) {
                    enableLogs = false;
                } else if (Intrinsics.areEqual(internalParams.recordingVideo, Boolean.TRUE)) {
                    enableLogs = true;
                }
            }
        }
        
        ((ScanSettings) wrapper5.extra).q = enableLogs;
        
        Integer width = AppHelper.getPreviewWidth(prefs);
        Integer height = AppHelper.getPreviewHeight(prefs);
        ((ScanSettings) wrapper5.extra).previewWidth = width;
        ((ScanSettings) wrapper5.extra).previewHeight = height;
        
        prefs.getFloat("exposure", 1.0f);
        ((ScanSettings) wrapper5.extra).getClass();
        
        wrapper5.copyFromSource();
        
        String bluetoothName = prefs.getString("btdevicename", (String) null);
        // Without a stored device name, the settings keep whatever BLE name they already had.
        if (bluetoothName != null) {
            ScanSettings settings6 = DocumentReaderImpl.getInstance().settings;
            Wrapper wrapper6 = EnumUtils.wrapWithCheck(settings6, settings6);
            ((ScanSettings) wrapper6.extra).bleDeviceName = bluetoothName;
            wrapper6.copyFromSource();
        }
        
        DocumentReaderImpl.getInstance().currentStatus.getClass();
        // The status object is wrapped with a plain Wrapper, not through wrapWithCheck, then
        // written back the same way.
        Wrapper scanWrapper = new Wrapper(DocumentReaderImpl.getInstance().currentStatus);
        
        boolean showAnimation = prefs.getBoolean("showHelpAnimation", false);
        ((BleConnectedAction) scanWrapper.extra).showIntroAnimation = showAnimation;
        boolean showSnake = prefs.getBoolean("showHintMessages", true);
        ((BleConnectedAction) scanWrapper.extra).bottomVisible = showSnake;
        scanWrapper.copyFromSource();
        
        boolean completeScenario = prefs.getBoolean("completeScenarioList", false);
        Iterable detections = SdkUtils.getFilteredDetections(completeScenario);
        
        boolean hasLiveness = false;
        Iterator iterator = detections.iterator();
        while (iterator.hasNext()) {
            ImageSpec spec = (ImageSpec) iterator.next();
            // The match is a case-sensitive substring test, and one matching spec is enough; with
            // no match pictureOnBoundsReady is left as it was.
            if (spec.name.contains("Locate")) {
                hasLiveness = true;
                break;
            }
        }
        
        if (hasLiveness) {
            ScanSettings settings7 = DocumentReaderImpl.getInstance().settings;
            Wrapper wrapper7 = EnumUtils.wrapWithCheck(settings7, settings7);
            boolean pictureOnBounds = prefs.getBoolean("doPictureOnBoundsReady", false);
            ((ScanSettings) wrapper7.extra).pictureOnBoundsReady = pictureOnBounds;
            wrapper7.copyFromSource();
        }
        
        // Every load ends with useScanResults on and both holder strings empty.
        DocumentReaderImpl.getInstance().resultsHolder.useScanResults = true;
        DocumentReaderImpl.getInstance().resultsHolder.mrz = "";
        DocumentReaderImpl.getInstance().resultsHolder.secondaryKey = "";
        
        String serviceUrl = prefs.getString("faceServiceUrl", "");
        // The stored URL is passed on as read, including the default when none is stored.
        SdkUtils.setWebUrl(serviceUrl);
    }

    /**
     * Either status 0 gives 0. Status1 of 1 with status2 of 1 or 2 gives 1, and every other pair
     * gives 2. The order of the arguments matters: (1, 2) gives 1 but (2, 1) gives 2.
     */
    public static int combineStatus(int status1, int status2) {
        int result = 2;
        if (status1 != 0 && status2 != 0) {
            if (status1 == 1 && (status2 == 1 || status2 == 2)) {
                result = 1;
            } else {
                result = 2;
            }
        } else {
            result = 0;
        }
        return result;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as it is.
        // The RuntimeException return type lets callers write "throw sneakyThrow(ex)" so the
        // compiler treats that path as ended, though the method never returns.
        throw (T) thrown;
    }
}
