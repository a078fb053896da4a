package liveness;

import app.document.RateAndPermissionHelper;
import app.support2.TaggedHolder;

import org.json.JSONObject;

/**
 * Класс для вызова API методов сервиса liveness
 */
public final class SimpleApiClient extends HttpApiClient {
    /**
     * `primary` is the base URL and `quaternary` is the HTTP helper.
     */
    public SimpleApiClient(TaggedHolder params) {
        super(((String)params.primary), (RateAndPermissionHelper)params.quaternary);
        // The service endpoint holder (TaggedHolder(String)) leaves secondary and tertiary unset.
    }

    /**
     * Never reports errors, so any JSON 200, 201 or 400 body, or a 204, counts as success.
     */
    @Override
    public final Exception extractException(JSONObject jObject) {
        return null;
    }

    @Override
    public final FaceSdkException validateResponse(JSONObject jObject) {
        return null;
    }
}
