/*
 * Parses one extracted document field from JSON into a DocReaderBitmap subclass. It stores the
 * bytes Base64-decoded from "value" along with the field type, container type, page index and
 * light index.
 */
package app.result;

import android.util.Base64;

import com.ralnevio.documentreader.api.utils.DocReaderBitmap;
import com.ralnevio.documentreader.api.DocumentReaderImpl;

import logging.Logger2;

import org.json.JSONObject;

public final class DocumentField extends DocReaderBitmap {

    public int containerType;

    public int fieldType;

    public int pageIndex;

    /**
     * Starts at 0, but fromJson falls back to 6. In ScanResult.findField a lightIndex of 0 acts as
     * a wildcard.
     */
    public int lightIndex = 0;

    /**
     * Any exception, such as a null object or Base64 text that fails to decode, is logged and
     * yields null. Fallbacks for absent keys: fieldType 201, lightIndex 6, containerType 0,
     * pageIndex 0.
     */
    public static DocumentField fromJson(JSONObject object) {
        try {
            DocumentField documentField = new DocumentField();
            documentField.fieldType = object.optInt("fieldType", 201);
            documentField.lightIndex = object.optInt("lightIndex", 6);
            documentField.data = Base64.decode(object.optString("value"), 3);
            documentField.containerType = object.optInt("containerType", 0);
            BoundsRect.fromJson(object.optJSONObject("fieldRect"));
            documentField.pageIndex = object.optInt("pageIndex");
            object.optInt("originalPageIndex");
            return documentField;
        } catch (Exception e) {
            ((Logger2) DocumentReaderImpl.getInstance().logger).logError(e);
            return null;
        }
    }
}
