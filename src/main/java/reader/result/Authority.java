package reader.result;

import app.util2.Attribute;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A certificate's issuer or subject as the chip reports it: the name as text and its attributes.
 */
public final class Authority {
    public String data;
    public final ArrayList values = new ArrayList();

    /**
     * Null for a missing object; attribute entries that are not objects are skipped.
     */
    public static Authority fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Authority authority = new Authority();
        authority.data = json.optString("Data");
        JSONArray attributes = json.optJSONArray("Attributes");
        if (attributes != null) {
            for (int i = 0; i < attributes.length(); i++) {
                Attribute attribute = Attribute.fromJson(attributes.optJSONObject(i));
                if (attribute != null) {
                    authority.values.add(attribute);
                }
            }
        }
        return authority;
    }
}
