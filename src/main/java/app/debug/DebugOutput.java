package app.debug;

import android.graphics.Bitmap;
import android.util.Base64;

import com.ralnevio.facesdk.exception.MatchFacesException;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.options.ParcelableResult;
import app.support2.TaggedHolder;
import faceimages.TypedBitmap;

/**
 * The body of a face match request, as the face service and the face core's CompareFaces command
 * take it.
 */
public final class DebugOutput {

    /**
     * The match request (the face images and the document's metadata that the results screen put
     * in the holder) as JSON: "images", each with its "imageType" (the ImageType name) and its
     * "bitmap" (JPEG as Base64), and "metadata". The config chose the backend and adds nothing.
     * An image without a bitmap fails with "Image is empty" (7).
     */
    public static String serialize(TaggedHolder request, ParcelableResult config) throws MatchFacesException {
        JSONObject body = new JSONObject();
        JSONArray images = new JSONArray();
        try {
            for (Object item : (List) request.primary) {
                TypedBitmap image = (TypedBitmap) item;
                if (image.bitmap == null) {
                    throw new MatchFacesException(7);
                }
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                image.bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
                JSONObject entry = new JSONObject();
                entry.put("imageType", image.imageType.name());
                entry.put("bitmap", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
                images.put(entry);
            }
            body.put("images", images);
            if (request.secondary != null) {
                body.put("metadata", request.secondary);
            }
        } catch (JSONException e) {
            throw new MatchFacesException(3);
        }
        return body.toString();
    }
}
