package app.util2;

import org.json.JSONObject;

/**
 * A small record the core hands over as JSON: a certificate value or extension (data and type),
 * the database description of the core info (id, version, value) and the init paths sent to the
 * core (application and storage path).
 */
public final class Attribute {
    public String data;
    public String type;
    public String id;
    public String version;
    public String value;
    public String applicationPath;
    public String storagePath;
    /**
     * The format of a date value, such as a certificate's validity bounds.
     */
    public String format;

    public Attribute() {
    }

    public Attribute(String applicationPath, String storagePath) {
        this.applicationPath = applicationPath;
        this.storagePath = storagePath;
    }

    /**
     * Null for a missing object; missing keys read as empty strings.
     */
    public static Attribute fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        Attribute attribute = new Attribute();
        attribute.data = json.optString("Data");
        attribute.type = json.optString("Type");
        attribute.id = json.optString("id");
        attribute.version = json.optString("version");
        attribute.value = json.optString("value");
        attribute.format = json.optString("Format");
        return attribute;
    }
}
