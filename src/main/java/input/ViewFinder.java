package input;

import android.graphics.Bitmap;

import core.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader's shared input state (the portraits and DTC data of the current recognition, the
 * cached frame data of the running job) and the builder of the core's input params.
 */
public final class ViewFinder {
    public static Bitmap frontImage;
    public static Bitmap backImage;
    public static byte[] imageData;
    public static Object cachedFrame;
    public static Object cachedResult;
    public static Object cachedParams;
    public static Object cachedImages;
    public static Object cachedCrop;
    public static Object cachedBounds;
    /** Times in a row the RFID screen found usage access not granted. */
    public static int usageAttempts;

    /**
     * The request's JSON, with the Base64 image data (when given) under "imageData".
     */
    public static String buildInputParams(BaseRequest request, Object settings, String image) {
        try {
            JSONObject json = new JSONObject(request.buildRequestJson());
            if (image != null) {
                json.put("imageData", image);
            }
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
