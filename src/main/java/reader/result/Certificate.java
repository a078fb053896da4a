/*
 * Builds a Certificate from one JSON object, keeping the issuer and subject authorities, two
 * algorithm names, the type, a validity pair, and lists of notification codes and extension
 * attributes. fromJson returns null for null input. ReaderResult.fromJson relies on that null to
 * drop certificate chain entries that are not objects. Other keys are read and discarded.
 */
package reader.result;

import regula.face.Wrapper;
import app.util2.Attribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Certificate {
    public Authority issuer;
    public String signatureAlgorithm;
    public Authority subject;
    public String subjectPkAlgorithm;
    public int type;
    public Wrapper validity;
    public final ArrayList extensions = new ArrayList<>();
    public final ArrayList notifications = new ArrayList<>();

    /**
     * Missing keys fall back to org.json defaults: empty strings for the algorithm names and 0 for
     * type.
     */
    public static Certificate fromJson(JSONObject json) {
        Wrapper wrapper;
        if (json == null) return null;

        Certificate instance = new Certificate();

        Attribute.fromJson(json.optJSONObject("FileName"));

        instance.issuer = Authority.fromJson(json.optJSONObject("Issuer"));
        instance.subject = Authority.fromJson(json.optJSONObject("Subject"));

        // Validity stays null when the key is absent or not an object. Otherwise the wrapper's
        // value holds NotAfter and extra holds NotBefore, each parsed by Attribute.fromJson.
        JSONObject optJSONObject = json.optJSONObject("Validity");
        if (optJSONObject != null) {
            wrapper = new Wrapper(13, 0);
            wrapper.value = Attribute.fromJson(optJSONObject.optJSONObject("NotAfter"));
            wrapper.extra = Attribute.fromJson(optJSONObject.optJSONObject("NotBefore"));
        } else {
            wrapper = null;
        }
        instance.validity = wrapper;

        // Counter for the Extensions loop further down, which starts from this zero.
        int i = 0;

        // Read but not kept
        json.optInt("Origin");
        json.optLong("PA_Status");
        json.optString("SerialNumber");

        instance.signatureAlgorithm = json.optString("SignatureAlgorithm");
        instance.subjectPkAlgorithm = json.optString("SubjectPKAlgorithm");

        instance.type = json.optInt("Type");

        json.optInt("Version");

        JSONArray optJSONArray = json.optJSONArray("Notifications");
        if (optJSONArray != null) {
            int i2 = 0;
            while (i2 < optJSONArray.length()) {
                // -100500 marks an entry that is missing or not a number
                long optLong = optJSONArray.optLong(i2, -100500);
                if (optLong != -100500) {
                    instance.notifications.add(optLong);
                }
                i2++;
            }
        }
        // Each Extensions entry that is a JSON object becomes an Attribute with its Data and Type
        // strings. Other entries are skipped, so extensions can be shorter than the array.
        JSONArray optJSONArray2 = json.optJSONArray("Extensions");
        if (optJSONArray2 != null) {
            while (i < optJSONArray2.length()) {
                JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i);
                Attribute attribute = null;
                if (optJSONObject2 != null) {
                    attribute = new Attribute();
                    attribute.data = optJSONObject2.optString("Data");
                    attribute.type = optJSONObject2.optString("Type");
                }
                if (attribute != null) {
                    instance.extensions.add(attribute);
                }
                i++;
            }
        }
        return instance;
    }
}
