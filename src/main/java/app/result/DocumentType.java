/*
 * Parses a recognized document type from JSON: its name, format, page index, and the identifier
 * list held in the "FDSIDList" object.
 */
package app.result;

import com.ralnevio.documentreader.api.DocumentReaderImpl;

import logging.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocumentType {

    public int pageIndex;

    public String documentName;

    public int format;

    public int[] fdsIds;

    /**
     * Null input or any exception yields null. Without an "FDSIDList" object only documentName is
     * set: format and pageIndex stay 0 and fdsIds stays null. pageIndex is read from the outer
     * object, but only inside this branch.
     */
    public static DocumentType fromJson(JSONObject object) {
        if (object != null) {
            try {
                DocumentType documentType = new DocumentType();
                object.optInt("ID");
                documentType.documentName = object.optString("DocumentName");
                JSONObject fdsObject = object.optJSONObject("FDSIDList");
                if (fdsObject != null) {
                    fdsObject.optInt("dType");
                    fdsObject.optBoolean("dMRZ");
                    fdsObject.optString("dCountryName");
                    fdsObject.optString("dYear");
                    documentType.format = fdsObject.optInt("dFormat");
                    fdsObject.optString("ICAOCode");
                    fdsObject.optString("dDescription", null);
                    fdsObject.optBoolean("isDeprecated");
                    documentType.pageIndex = object.optInt("page_idx");
                    JSONArray idArray = fdsObject.optJSONArray("List");
                    // fdsIds stays null for a missing or empty "List". For [4, 7] it becomes {4,
                    // 7}, and an entry that is not a number becomes 0 through optInt.
                    if (idArray != null && idArray.length() > 0) {
                        documentType.fdsIds = new int[idArray.length()];
                        for (int i = 0; i < idArray.length(); i++) {
                            documentType.fdsIds[i] = idArray.optInt(i);
                        }
                    }
                }
                return documentType;
            } catch (Exception e) {
                ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            }
        }
        return null;
    }
}
