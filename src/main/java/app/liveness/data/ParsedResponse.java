/*
 * Immutable holder of a label, a JSON body and a raw entries list; the constructor takes entries
 * before body.
 */
package app.liveness.data;

import java.util.List;

import org.json.JSONObject;

public final class ParsedResponse {

    public final String label;

    public final JSONObject body;

    public final List entries;

    public ParsedResponse(String label, List entries, JSONObject body) {
        this.label = label;
        this.body = body;
        this.entries = entries;
    }
}
