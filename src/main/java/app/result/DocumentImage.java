/*
 * Wraps the bytes Base64-decoded from a JSON object's "image" string as a DocReaderBitmap.
 */
package app.result;

import android.util.Base64;

import com.ralnevio.documentreader.api.utils.DocReaderBitmap;

import org.json.JSONObject;

public final class DocumentImage extends DocReaderBitmap {

    /**
     * Returns null only for null input. Nothing here catches a decoding exception, so one raised
     * by Base64.decode reaches the caller.
     */
    public static DocumentImage fromJson(JSONObject object) {
        if (object != null) {
            DocumentImage documentImage = new DocumentImage();
            documentImage.data = Base64.decode(object.optString("image"), 3);
            return documentImage;
        }
        return null;
    }
}
