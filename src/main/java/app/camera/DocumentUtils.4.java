package app.camera;

import androidx.recyclerview.widget.m0_2;

import com.google.android.gms.internal.clearcut.n1_2;
import com.ralnevio.documentreader.api.r0_2;

import app.util2.AppHelper;

import app.result.Page;
import app.result.PageField;
import app.result.DocumentResult;
import app.result.Point2;
import app.result.Batch;
import app.result.SdkInfo;
import app.result.FloatRect;
import app.result.Barcode;
import app.result.DocumentType;
import app.result.DocumentField;
import app.result.CheckResults;
import app.result.ComparisonResult;
import app.result.ImageQualityGroup;
import app.result.ScanResult;
import app.result.PageOrderComparator;

import reader.result.ReaderResult;
import reader.result.Certificate;

import filedata.FileData;

import liveness.LivenessResult;

import logging.Logger2;

import collection.ItemCollection;

import fields.FieldArray;

import image.DocImage;

import state.StateMarker;
import profile.ProfileTier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DocumentUtils {
    /**
     * volatile makes a newly assigned loader visible to all threads without locking.
     */
    public static volatile ClassLoader classLoader;
    /**
     * Lowercase hex digits, indexed by nibble value 0 to 15.
     */
    public static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    public static final byte[] constantBytes = {112, 114, 109, 0};
    public static Integer cachedInteger;
    public static final StateMarker noDecision = new StateMarker("NO_DECISION", 6, 0);
    public static final ProfileTier config = new ProfileTier(6, 7, 3);

    /**
     * Builds a ScanResult from the raw processing JSON. Top-level fields are read first, then each
     * ContainerList entry is dispatched on result_type. Entries that fail to parse are logged and
     * skipped, and result types not listed below are ignored. When ContainerList or its List is
     * missing, the result is returned with only the top-level fields set.
     */
    public static ScanResult parseRawResults(JSONObject json) {
        ((Logger2) r0_2.F().b).info("Start parse raw results");
        // Start time for the duration logged at the end.
        long currentTimeMillis = System.currentTimeMillis();
        ScanResult scanResult = new ScanResult();
        // optInt gives 0 when the key is missing or is not a number.
        int optInt = json.optInt("ProcessingFinished");
        ((Logger2) r0_2.F().b).info("Process: Completed from JSON = " + optInt);
        // selectedPage is set only when ppmIn is present, so the ScanResult default stays
        // otherwise.
        if (json.has("ppmIn")) {
            scanResult.selectedPage = json.optInt("ppmIn", 0);
        }
        scanResult.status = optInt;
        scanResult.resultCount = json.optInt("hologramTiltType", 0);
        scanResult.orientation = json.optInt("ChipPage", 0);
        scanResult.flags = json.optInt("elapsedTime", 0);
        scanResult.mode = json.optInt("elapsedTimeRFID", 0);
        scanResult.documentIndex = json.optInt("morePagesAvailable");
        scanResult.version = json.optInt("livenessAnimationImage");
        scanResult.pageIndices = AppHelper.optIntArray(json, "multipageAnimationImage");
        scanResult.pageCount = json.optInt("resultRfid");
        // Only the exact value 1 counts as complete. A missing key gives 0, and 2 also gives
        // false.
        scanResult.complete = json.optInt("resolutionType") == 1;
        JSONArray optJSONArray = json.optJSONArray("docLivenessRects");
        // Empty entries and entries that are not objects are skipped.
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null && optJSONObject.length() != 0) {
                    FloatRect parsedRect = null;
                    try {
                        FloatRect rect = new FloatRect();
                        // optDouble gives NaN for a missing key, so a partial rect keeps NaN in
                        // its missing sides.
                        rect.left = (float) optJSONObject.optDouble("x");
                        rect.top = (float) optJSONObject.optDouble("y");
                        // Width and height are stored as they are, not added to x and y. With x 10
                        // and width 50, left is 10 and right is 50.
                        rect.right = (float) optJSONObject.optDouble("width");
                        rect.bottom = (float) optJSONObject.optDouble("height");
                        parsedRect = rect;
                    } catch (Exception e) {
                        ((Logger2) r0_2.F().b).error(e);
                    }
                    if (parsedRect != null) {
                        scanResult.extraList.add(parsedRect);
                    }
                }
            }
        }
        JSONObject optJSONObject2 = json.optJSONObject("TransactionInfo");
        // optString gives an empty string for a missing key, so TransactionInfo is attached only
        // when it carries an ID.
        if (optJSONObject2 != null && !optJSONObject2.optString("TransactionID").isEmpty()) {
            SdkInfo sdkInfo = new SdkInfo();
            sdkInfo.version = optJSONObject2.optString("TransactionID");
            sdkInfo.appId = optJSONObject2.optString("Tag");
            scanResult.extras = sdkInfo;
        }
        JSONObject optJSONObject3 = json.optJSONObject("ContainerList");
        // Returning here leaves every container-based field at its default.
        if (optJSONObject3 == null) {
            ((Logger2) r0_2.F().b).warning("ContainerList is null");
            return scanResult;
        }
        JSONArray optJSONArray2 = optJSONObject3.optJSONArray("List");
        if (optJSONArray2 == null) {
            ((Logger2) r0_2.F().b).warning("ContainerList doesn't have any List element");
            return scanResult;
        }
        ((Logger2) r0_2.F().b).info("Process: Iterating Container List, count: " + optJSONArray2.length());
        // Containers are handled in list order. Some types append across containers while others
        // keep only the last one, so order matters.
        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
            JSONObject optJSONObject4 = optJSONArray2.optJSONObject(i2);
            if (optJSONObject4 != null && optJSONObject4.length() != 0) {
                // If reading the header fails, the container is skipped entirely.
                BluetoothRunnable bluetoothRunnable = null;
                try {
                    BluetoothRunnable bluetoothRunnable2 = new BluetoothRunnable(0);
                    bluetoothRunnable2.resultType = optJSONObject4.optInt("result_type");
                    bluetoothRunnable2.light = optJSONObject4.optInt("light");
                    bluetoothRunnable2.pageIndex = optJSONObject4.optInt("page_idx");
                    bluetoothRunnable = bluetoothRunnable2;
                } catch (Exception e2) {
                    ((Logger2) r0_2.F().b).error(e2);
                }
                if (bluetoothRunnable != null) {
                    // The page index read into the header is copied into each nested object below.
                    // Parsers further on expect page_idx inside the object they receive.
                    switch (bluetoothRunnable.resultType) {
                        case 5:
                            JSONObject optJSONObject5 = optJSONObject4.optJSONObject("DocBarCodeInfo");
                            // The container's page_idx is copied down only when the nested object
                            // has none, so an index set inside the object wins.
                            if (optJSONObject5 != null && !optJSONObject5.has("page_idx")) {
                                try {
                                    optJSONObject5.put("page_idx", optJSONObject4.optInt("page_idx"));
                                } catch (Exception e4) {
                                    ((Logger2) r0_2.F().b).error(e4);
                                }
                            }
                            FieldArray parsedFields = null;
                            if (optJSONObject5 != null) {
                                try {
                                    parsedFields = new FieldArray(1);
                                    ArrayList list = new ArrayList();
                                    // getJSONArray throws when pArrayFields is missing or is not
                                    // an array. That, or any bad field, drops the whole barcode
                                    // info, not just one field.
                                    JSONArray jSONArray = optJSONObject5.getJSONArray("pArrayFields");
                                    for (int i4 = 0; i4 < jSONArray.length(); i4++) {
                                        JSONObject jSONObject = jSONArray.getJSONObject(i4);
                                        if (jSONObject != null) {
                                            // Every barcode field is stamped with the info's
                                            // page_idx, replacing any index the field already had.
                                            // This is unlike the container level, where an
                                            // existing page_idx is kept.
                                            if (optJSONObject5.has("page_idx")) {
                                                jSONObject.put("page_idx", optJSONObject5.optInt("page_idx"));
                                            }
                                            list.add(Barcode.fromJson(jSONObject));
                                        }
                                    }
                                    parsedFields.items = list;
                                } catch (Exception e5) {
                                    ((Logger2) r0_2.F().b).error(e5);
                                    parsedFields = null;
                                }
                            }
                            // The first parsed field array becomes chipData, and later type-5
                            // containers append their items to it. If earlier containers produced
                            // nothing, a later array takes its place.
                            FieldArray fieldArray = scanResult.chipData;
                            if (fieldArray == null) {
                                scanResult.chipData = parsedFields;
                            } else if (parsedFields != null) {
                                fieldArray.items.addAll(parsedFields.items);
                            }
                            break;
                        case 9: // 0x9
                            DocumentType documentType = null;
                            try {
                                JSONObject candidateJson = optJSONObject4.optJSONObject("OneCandidate");
                                // The same rule applies as for barcode info: an existing page_idx
                                // inside the candidate is kept.
                                if (candidateJson != null && !candidateJson.has("page_idx")) {
                                    candidateJson.put("page_idx", optJSONObject4.optInt("page_idx"));
                                }
                                documentType = DocumentType.fromJson(candidateJson);
                            } catch (Exception e3) {
                                ((Logger2) r0_2.F().b).error(e3);
                            }
                            if (documentType != null) {
                                scanResult.extraList2.add(documentType);
                            }
                            break;
                        case 85: // 0x55
                        case 61: // 0x3d
                        case 62: // 0x3e
                            String str = "";
                            // The outer case guarantees one of these three types, so str always
                            // names a key.
                            switch (bluetoothRunnable.resultType) {
                                case 61:
                                    str = "MrzPosition";
                                    break;
                                case 62:
                                    str = "BarcodePosition";
                                    break;
                                case 85:
                                    str = "DocumentPosition";
                                    break;
                            }
                            DocumentResult chipData = null;
                            if (optJSONObject4.has(str)) {
                                try {
                                    JSONObject jSONObject2 = optJSONObject4.optJSONObject(str);
                                    // Here page_idx is always overwritten with the container's
                                    // value. If the key holds something that is not an object, the
                                    // put throws and the catch below skips the entry.
                                    jSONObject2.put("page_idx", optJSONObject4.optInt("page_idx"));
                                    chipData = DocumentResult.fromJson(jSONObject2);
                                } catch (Exception e6) {
                                    ((Logger2) r0_2.F().b).error(e6);
                                }
                            }
                            if (chipData != null) {
                                // Each position type goes to its own list. MRZ goes to
                                // chipEntries, barcode to resultList, and document position to
                                // pageList.
                                switch (bluetoothRunnable.resultType) {
                                    case 61:
                                        scanResult.chipEntries.add(chipData);
                                        break;
                                    case 62:
                                        scanResult.resultList.add(chipData);
                                        break;
                                    case 85:
                                        scanResult.pageList.add(chipData);
                                        break;
                                }
                            }
                            break;
                        case 20: // 0x14
                        case 34:
                            // Types 20 and 34 feed one shared result, created on first use. Their
                            // checks are appended across containers in list order.
                            if (scanResult.graphicsData == null) {
                                scanResult.graphicsData = new LivenessResult(8);
                            }
                            JSONObject optJSONObject6 = optJSONObject4.optJSONObject("AuthenticityCheckList");
                            // A failed put is logged, and the list is still parsed without the
                            // index.
                            if (optJSONObject6 != null && !optJSONObject6.has("page_idx")) {
                                try {
                                    optJSONObject6.put("page_idx", optJSONObject4.optInt("page_idx"));
                                } catch (JSONException e8) {
                                    ((Logger2) r0_2.F().b).logException(e8);
                                }
                            }
                            LivenessResult parseJson = LivenessResult.parseJson(optJSONObject6);
                            if (parseJson != null) {
                                ((List) scanResult.graphicsData.chipData).addAll((List) parseJson.chipData);
                                break;
                            } else {
                                break;
                            }
                        case 30: // 0x1e
                            ImageQualityGroup qualityGroup = null;
                            try {
                                JSONObject qualityJson = optJSONObject4.optJSONObject("ImageQualityCheckList");
                                // An existing page_idx in the quality list is kept. Otherwise the
                                // container's index is used.
                                if (qualityJson != null && !qualityJson.has("page_idx")) {
                                    qualityJson.put("page_idx", optJSONObject4.optInt("page_idx"));
                                }
                                qualityGroup = ImageQualityGroup.fromJson(qualityJson);
                            } catch (Exception e7) {
                                ((Logger2) r0_2.F().b).error(e7);
                            }
                            if (qualityGroup != null) {
                                scanResult.imageQualityList.add(qualityGroup);
                            }
                            break;
                        case 33:
                            JSONObject optJSONObject7 = optJSONObject4.optJSONObject("Status");
                            if (optJSONObject7 != null) {
                                // The last type-33 container wins. A container without Status
                                // still replaces validity with the result of parsing null.
                                scanResult.validity = CheckResults.fromJson(optJSONObject7);
                            } else {
                                scanResult.validity = CheckResults.fromJson(null);
                            }
                            break;
                        case 36:
                            Batch temp = null;
                            JSONObject optJSONObject;
                            if (optJSONObject4.has("Text") && (optJSONObject = optJSONObject4.optJSONObject("Text")) != null) {
                                Batch objArray = new Batch();
                                // Batch status defaults to 2 when missing.
                                objArray.limit = optJSONObject.optInt("status", 2);
                                optJSONObject.optInt("comparisonStatus", 2);
                                optJSONObject.optInt("validityStatus", 2);
                                JSONArray optJSONArray3 = optJSONObject.optJSONArray("availableSourceList");
                                if (optJSONArray3 != null) {
                                    for (int i5 = 0; i5 < optJSONArray3.length(); i5++) {
                                        JSONObject optJSONObject8 = optJSONArray3.optJSONObject(i5);
                                        if (optJSONObject8 != null) {
                                            DocImage docImage = new DocImage();
                                            docImage.type = optJSONObject8.optInt("containerType");
                                            docImage.value = optJSONObject8.optString("source");
                                            docImage.score = optJSONObject8.optInt("validityStatus");
                                            objArray.completed.add(docImage);
                                        }
                                    }
                                }
                                JSONArray optJSONArray4 = optJSONObject.optJSONArray("availableSourceList");
                                HashMap hashMap = new HashMap();
                                if (optJSONArray4 != null) {
                                    for (int i6 = 0; i6 < optJSONArray4.length(); i6++) {
                                        JSONObject optJSONObject9 = optJSONArray4.optJSONObject(i6);
                                        // Maps each source name to its container type, so the
                                        // comparison and validity lists below can resolve names to
                                        // types. A repeated source name keeps the last container
                                        // type. A name not in the map leaves the target field at
                                        // its default.
                                        hashMap.put(optJSONObject9.optString("source"), Integer.valueOf(optJSONObject9.optInt("containerType")));
                                    }
                                }
                                JSONArray optJSONArray5 = optJSONObject.optJSONArray("fieldList");
                                if (optJSONArray5 != null) {
                                    for (int i7 = 0; i7 < optJSONArray5.length(); i7++) {
                                        JSONObject optJSONObject10 = optJSONArray5.optJSONObject(i7);
                                        Page objType = null;
                                        if (optJSONObject10 != null) {
                                            objType = new Page();
                                            objType.order = optJSONObject10.optInt("fieldType");
                                            // lcid and status default to 0 when missing.
                                            objType.rank = optJSONObject10.optInt("lcid", 0);
                                            objType.count = optJSONObject10.optInt("status", 0);
                                            optJSONObject10.optInt("comparisonStatus", 2);
                                            optJSONObject10.optInt("validityStatus", 2);
                                            optJSONObject10.optString("value").replace("^", "\n");
                                            JSONArray optJSONArray6 = optJSONObject10.optJSONArray("comparisonList");
                                            if (optJSONArray6 != null) {
                                                for (int i8 = 0; i8 < optJSONArray6.length(); i8++) {
                                                    JSONObject optJSONObject11 = optJSONArray6.optJSONObject(i8);
                                                    if (optJSONObject11 != null) {
                                                        ComparisonResult comparisonResult = new ComparisonResult();
                                                        String optString = optJSONObject11.optString("sourceRight");
                                                        String optString2 = optJSONObject11.optString("sourceLeft");
                                                        comparisonResult.status = optJSONObject11.optInt("status");
                                                        Integer num2 = (Integer) hashMap.get(optString);
                                                        Integer num3 = (Integer) hashMap.get(optString2);
                                                        // A source name missing from the map leaves the
                                                        // container type at its default.
                                                        if (num2 != null) {
                                                            comparisonResult.rightContainerType = num2.intValue();
                                                        }
                                                        if (num3 != null) {
                                                            comparisonResult.leftContainerType = num3.intValue();
                                                        }
                                                        objType.extras.add(comparisonResult);
                                                    }
                                                }
                                            }
                                            JSONArray optJSONArray7 = optJSONObject10.optJSONArray("validityList");
                                            if (optJSONArray7 != null) {
                                                for (int i9 = 0; i9 < optJSONArray7.length(); i9++) {
                                                    JSONObject optJSONObject12 = optJSONArray7.optJSONObject(i9);
                                                    if (optJSONObject12 != null) {
                                                        Point2 point2 = new Point2();
                                                        String optString3 = optJSONObject12.optString("source");
                                                        point2.y = optJSONObject12.optInt("status");
                                                        // x takes the source's container type and y takes
                                                        // the validity status.
                                                        Integer num4 = (Integer) hashMap.get(optString3);
                                                        if (num4 != null) {
                                                            point2.x = num4.intValue();
                                                        }
                                                        objType.marks.add(point2);
                                                    }
                                                }
                                            }
                                            JSONArray optJSONArray8 = optJSONObject10.optJSONArray("valueList");
                                            if (optJSONArray8 != null) {
                                                for (int i10 = 0; i10 < optJSONArray8.length(); i10++) {
                                                    JSONObject optJSONObject13 = optJSONArray8.optJSONObject(i10);
                                                    if (optJSONObject13 != null) {
                                                        PageField pageField = new PageField(objType);
                                                        optJSONObject13.optString("originalValue");
                                                        pageField.id = optJSONObject13.optInt("containerType");
                                                        // A caret in the value becomes a line break. For
                                                        // example, "A^B" is stored as "A" and "B" on two
                                                        // lines.
                                                        pageField.name = optJSONObject13.optString("value").replace("^", "\n");
                                                        pageField.type = optJSONObject13.optInt("pageIndex");
                                                        // pageIndex goes to type and probability goes to
                                                        // state.
                                                        pageField.state = optJSONObject13.optInt("probability");
                                                        JSONObject optJSONObject14 = optJSONObject13.optJSONObject("rfidOrigin");
                                                        m0_2 obj;
                                                        // bounds stays null when the value has no
                                                        // rfidOrigin.
                                                        if (optJSONObject14 == null) {
                                                            obj = null;
                                                        } else {
                                                            obj = new m0_2(null);
                                                            obj.a = optJSONObject14.optInt("dg");
                                                            obj.b = optJSONObject14.optInt("dgTag");
                                                            obj.c = optJSONObject14.optInt("entryView");
                                                            obj.d = optJSONObject14.optInt("tagEntry");
                                                        }
                                                        pageField.bounds = obj;
                                                        parseRect(optJSONObject13.optJSONObject("fieldRect"));
                                                        JSONArray optJSONArray9 = optJSONObject13.optJSONArray("originalSymbols");
                                                        if (optJSONArray9 != null) {
                                                            for (int i11 = 0; i11 < optJSONArray9.length(); i11++) {
                                                                JSONObject symbolJson = optJSONArray9.optJSONObject(i11);
                                                                if (symbolJson != null) {
                                                                    DocImage docImage5 = new DocImage();
                                                                    docImage5.type = symbolJson.optInt("code");
                                                                    docImage5.score = symbolJson.optInt("probability");
                                                                    docImage5.value = parseRect(symbolJson.optJSONObject("rect"));
                                                                    pageField.children.add(docImage5);
                                                                }
                                                            }
                                                        }
                                                        // Each value is linked to its page through the
                                                        // constructor argument and is also added to that
                                                        // page's field list.
                                                        objType.fields.add(pageField);
                                                    }
                                                }
                                            }
                                        }
                                        // Null entries in fieldList add nothing, so pending holds
                                        // only parsed pages.
                                        if (objType != null) {
                                            objArray.pending.add(objType);
                                        }
                                    }
                                }
                                temp = objArray;
                            }
                            // Each type-36 container replaces the page container. One without a
                            // Text object sets it to null, clearing any earlier value.
                            scanResult.pageContainer = temp;
                            break;
                        case 37:
                            ArrayList imageFields = null;
                            JSONObject imagesJson;
                            if (optJSONObject4.has("Images") && (imagesJson = optJSONObject4.optJSONObject("Images")) != null) {
                                JSONArray optJSONArray10 = imagesJson.optJSONArray("fieldList");
                                if (optJSONArray10 != null) {
                                    for (int i12 = 0; i12 < optJSONArray10.length(); i12++) {
                                        JSONObject optJSONObject15 = optJSONArray10.optJSONObject(i12);
                                        // The first pass stamps the container's page_idx on each
                                        // field that has none, before the values are read in the
                                        // second pass.
                                        if (optJSONObject15 != null) {
                                            try {
                                                if (!optJSONObject15.has("page_idx")) {
                                                    optJSONObject15.put("page_idx", optJSONObject4.optInt("page_idx"));
                                                }
                                            } catch (JSONException e10) {
                                                ((Logger2) r0_2.F().b).logException(e10);
                                            }
                                        }
                                    }
                                }
                                new ArrayList();
                                imageFields = new ArrayList();
                                JSONArray fieldListArray = imagesJson.optJSONArray("fieldList");
                                if (fieldListArray != null) {
                                    for (int i16 = 0; i16 < fieldListArray.length(); i16++) {
                                        JSONObject fieldJson = fieldListArray.optJSONObject(i16);
                                        if (fieldJson != null) {
                                            JSONArray valueListArray = fieldJson.optJSONArray("valueList");
                                            if (valueListArray != null) {
                                                for (int i17 = 0; i17 < valueListArray.length(); i17++) {
                                                    JSONObject valueJson = valueListArray.optJSONObject(i17);
                                                    if (valueJson != null) {
                                                        try {
                                                            // The field's fieldType is copied into each of its
                                                            // values that lacks one, so a DocumentField parsed
                                                            // from a value alone still knows its field. For
                                                            // example, a field with fieldType 201 whose values
                                                            // have none gives each value fieldType 201.
                                                            if (!valueJson.has("fieldType")) {
                                                                valueJson.put("fieldType", fieldJson.optInt("fieldType"));
                                                            }
                                                        } catch (JSONException e11) {
                                                            ((Logger2) r0_2.F().b).logException(e11);
                                                        }
                                                        DocumentField documentField = DocumentField.fromJson(valueJson);
                                                        if (documentField != null) {
                                                            imageFields.add(documentField);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // imageFields is non-null whenever an Images object exists. The field
                            // container is therefore created even when no fields parse, and the
                            // fields are appended to any earlier ones.
                            if (imageFields != null) {
                                if (scanResult.fieldContainer == null) {
                                    scanResult.fieldContainer = new ItemCollection(4);
                                }
                                scanResult.fieldContainer.items.addAll(imageFields);
                                break;
                            } else {
                                break;
                            }
                        case 101:
                            JSONObject optJSONObject16 = optJSONObject4.optJSONObject("TDocBinaryInfo");
                            if (optJSONObject16 == null) {
                                break;
                            } else {
                                JSONArray optJSONArray11 = optJSONObject16.optJSONArray("RFID_RAW_DATA");
                                if (optJSONArray11 == null) {
                                    break;
                                } else {
                                    // textData is created on demand here. A later type-104
                                    // container may replace the object and keep only its raw list.
                                    if (scanResult.textData == null) {
                                        scanResult.textData = new ReaderResult();
                                    }
                                    ReaderResult readerResult = scanResult.textData;
                                    ArrayList arrayList = null;
                                    // An empty RFID_RAW_DATA array gives an empty list, not null.
                                    // Each type-101 container replaces the previous list.
                                    if (optJSONArray11.length() == 0) {
                                        arrayList = new ArrayList();
                                    } else {
                                        ArrayList arrayList2 = new ArrayList();
                                        for (int i13 = 0; i13 < optJSONArray11.length(); i13++) {
                                            JSONObject optJSONObject17 = optJSONArray11.optJSONObject(i13);
                                            if (optJSONObject17 != null) {
                                                n1_2 rawItem = new n1_2(2);
                                                // Data defaults to an empty string when missing.
                                                // Entries that are not objects are skipped.
                                                rawItem.a = optJSONObject17.optString("Data", "");
                                                rawItem.b = optJSONObject17.optInt("FieldType");
                                                arrayList2.add(rawItem);
                                            }
                                        }
                                        arrayList = arrayList2;
                                    }
                                    readerResult.accessControls = arrayList;
                                    break;
                                }
                            }
                        case 104:
                            JSONObject optJSONObject18 = optJSONObject4.optJSONObject("TDocBinaryInfo");
                            if (optJSONObject18 == null) {
                                break;
                            } else {
                                JSONObject optJSONObject19 = optJSONObject18.optJSONObject("RFID_BINARY_DATA");
                                if (optJSONObject19 == null) {
                                    break;
                                } else if (optJSONObject19.has("RFID_Session_Data")) {
                                    ReaderResult parseJson2 = null;
                                    if (optJSONObject19.has("RFID_Session_Data")) {
                                        JSONObject optJSONObject20 = optJSONObject19.optJSONObject("RFID_Session_Data");
                                        if (optJSONObject20 != null) {
                                            try {
                                                // The status object and the directory array are
                                                // copied into the session object before parsing, so
                                                // one object carries everything
                                                // ReaderResult.fromJson reads. In org.json a null
                                                // value removes the key rather than storing null, so
                                                // a missing status or directory leaves the key
                                                // absent.
                                                optJSONObject20.put("RFID_Session_Data_Status", optJSONObject19.optJSONObject("RFID_Session_Data_Status"));
                                                optJSONObject20.put("RFID_ePassp_Directory", optJSONObject19.optJSONArray("RFID_ePassp_Directory"));
                                                parseJson2 = ReaderResult.fromJson(optJSONObject20);
                                            } catch (Exception e12) {
                                                ((Logger2) r0_2.F().b).error(e12);
                                            }
                                        }
                                    }
                                    // Keep the raw data collected from an earlier container
                                    ReaderResult readerResult2 = scanResult.textData;
                                    // A type-101 container seen before this one leaves its raw
                                    // list in textData, and it is carried onto the new result
                                    // here. If 101 comes later, it writes onto the result stored
                                    // below, so both orders keep the list.
                                    if (readerResult2 != null && parseJson2 != null) {
                                        parseJson2.accessControls = readerResult2.accessControls;
                                    }
                                    scanResult.textData = parseJson2;
                                    break;
                                } else if (optJSONObject19.has("dftVDS_NC")) {
                                    JSONObject optJSONObject21 = optJSONObject19.optJSONObject("dftVDS_NC");
                                    if (optJSONObject21 == null) {
                                        break;
                                    } else {
                                        ArrayList arrayList3 = new ArrayList();
                                        optJSONObject21.optString("Type");
                                        optJSONObject21.optInt("Version");
                                        optJSONObject21.optString("IssuingCountry");
                                        optJSONObject21.optJSONObject("Message");
                                        optJSONObject21.optString("SignatureAlg");
                                        FileData.parseJson(optJSONObject21.optJSONObject("Signature"));
                                        FileData.parseJson(optJSONObject21.optJSONObject("Certificate"));
                                        JSONArray optJSONArray12 = optJSONObject21.optJSONArray("Notifications");
                                        if (optJSONArray12 != null && optJSONArray12.length() > 0) {
                                            long[] jArr = new long[optJSONArray12.length()];
                                            for (int i14 = 0; i14 < optJSONArray12.length(); i14++) {
                                                jArr[i14] = optJSONArray12.optLong(i14);
                                            }
                                        }
                                        JSONArray optJSONArray13 = optJSONObject21.optJSONArray("CertificateChain");
                                        if (optJSONArray13 != null && optJSONArray13.length() > 0) {
                                            for (int i15 = 0; i15 < optJSONArray13.length(); i15++) {
                                                Certificate fromJson = Certificate.fromJson(optJSONArray13.optJSONObject(i15));
                                                if (fromJson != null) {
                                                    arrayList3.add(fromJson);
                                                }
                                            }
                                        }
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        case 109:
                            optJSONObject4.optString("ByteArray");
                            break;
                    }
                }
            }
        }
        // Sorting runs once, after every container is read, so pages are ordered whatever the
        // container order was.
        if (scanResult.pageContainer != null) {
            Collections.sort(scanResult.pageContainer.pending, new PageOrderComparator());
        }
        if (scanResult.graphicsData != null) {
            // Rebuild the authenticity result with the overall security status, keeping the collected checks
            JSONObject jSONObject3 = new JSONObject();
            try {
                jSONObject3.put("security", scanResult.validity.opticalDetails.value);
            } catch (JSONException unused) {
            }
            LivenessResult parseJson3 = LivenessResult.parseJson(jSONObject3);
            // If the rebuilt object does not parse, the collected result stays as it was.
            if (parseJson3 != null) {
                parseJson3.chipData = (List) scanResult.graphicsData.chipData;
                scanResult.graphicsData = parseJson3;
            }
        }
        ((Logger2) r0_2.F().b).info("Finished parsing raw results in " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
        return scanResult;
    }

}
