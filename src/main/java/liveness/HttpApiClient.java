/*
 * Base for clients of an HTTP service. postRequest checks the INTERNET permission, sends a POST
 * through RateAndPermissionHelper.sendRequest, and returns a holder with the response text, a
 * FaceSdkException or null, and the status code. parseResponse classifies each reply by status and
 * body, calling validateResponse and then extractException on the parsed JSON, in that order, so a
 * validation error hides any backend error.
 */
package liveness;

import com.ralnevio.common.http.HttpRequestBuilder$HttpRequestException;

import app.dialog.BottomSheetDialog;
import app.document.RateAndPermissionHelper;
import app.format.BaseTextFormatter;
import app.liveness.LivenessManager;
import logging.Logger2;
import app.support3.AppResourceHelper;
import net.jalvovia.HttpRequest;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class HttpApiClient extends BaseTextFormatter {
    public final String baseUrl;
    public final RateAndPermissionHelper httpClient;

    public HttpApiClient(String baseUrl, RateAndPermissionHelper httpClient) {
        this.baseUrl = baseUrl;
        this.httpClient = httpClient;
    }

    public final FaceSdkException parseResponse(String response, int statusCode) {
        // A non-empty body or status 204 passes; anything else, such as a 200 with empty text,
        // gives code 3.
        if(response != null && !response.isEmpty() || statusCode == 204) {
            // Only 200, 201 and 400 bodies are parsed, so a 400 reply that validates and carries
            // no backend error counts as success.
            if(statusCode == 200 || statusCode == 201 || statusCode == 400) {
                JSONObject responseObj;
                try {
                    responseObj = new JSONObject(response);
                }
                catch(Exception parseException) {
                    String message = parseException.getMessage();
                    ((Logger2)LivenessManager.getInstance().logger).logError(parseException);
                    return new FaceSdkException(1, message);
                }

                FaceSdkException validationError = this.validateResponse(responseObj);
                if(validationError != null) {
                    return validationError;
                }

                Exception backendException = this.extractException(responseObj);
                if(backendException != null) {
                    FaceSdkException backendWrapped = new FaceSdkException(2, backendException.getMessage());
                    backendWrapped.cause = backendException;
                    return backendWrapped;
                }
            }
            else if(statusCode != 204) {
                // Other statuses, for example 500 with body oops, give code 4 whose message is the
                // raw body; a 204 returns null whatever its body.
                return new FaceSdkException(4, response);
            }

            return null;
        }

        return new FaceSdkException(3, "Empty service response");
    }

    public final BottomSheetDialog postRequest(String url, HashMap headers, byte[] body) {
        boolean hasPermission = AppResourceHelper.hasPermission(AppResourceHelper.getCurrentApplication(), "android.permission.INTERNET");

        String responseText = null;
        Serializable outcome = null;
        if (!hasPermission) {
            // Without the permission no request is made and the holder carries no response text.
            return new BottomSheetDialog(null, new FaceSdkException(6, "Permission denied (missing INTERNET permission?)"));
        }

        int statusCode = 0;
        try {
            try {
                HttpRequest request = new HttpRequest(url, "POST");
                HashMap responseData = RateAndPermissionHelper.sendRequest(request, headers, body);

                // A reply map without statusCode takes the same HTTP exception path, giving code
                // 5.
                if(!responseData.containsKey("statusCode")) {
                    throw new HttpRequestBuilder$HttpRequestException(new IOException("Invalid response"));
                }

                statusCode = (Integer)responseData.get("statusCode");
                responseText = (String)responseData.get("response");

                outcome = this.parseResponse(responseText, statusCode);
            } catch (HttpRequestBuilder$HttpRequestException ex) {
                ((Logger2) LivenessManager.getInstance().logger).logWarning(ex);
                ((Logger2) LivenessManager.getInstance().logger).logDebug("Http error from URL: POST " + url + " is " + ex.getMessage());

                // HTTP failures become code 5 with the original exception as cause; the status
                // code stays 0 because it is read only after a valid reply map.
                FaceSdkException httpError = new FaceSdkException(5, ex.getMessage());
                httpError.cause = ex;
                outcome = httpError;
            }
        } catch (Exception e) {
            ((Logger2) LivenessManager.getInstance().logger).logWarning(e);
        }

        // Any other exception is only logged, so the holder carries whatever text, outcome and
        // status were set before it, possibly none.
        return new BottomSheetDialog(responseText, outcome, statusCode, 8);
    }

    /**
     * Returns a FaceSdkException for a reply whose shape is unacceptable, or null to continue to
     * extractException.
     */
    public abstract FaceSdkException validateResponse(JSONObject response);
}
