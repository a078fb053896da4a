package app.format;

import org.json.JSONObject;

/**
 * Base of the face API clients: finds the error a service answer reports, or null.
 */
public abstract class BaseTextFormatter {
    public abstract Exception extractException(JSONObject response);
}
