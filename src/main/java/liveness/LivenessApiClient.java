/*
 * Talks to the liveness web service over HTTP through postRequest. createView starts a session and
 * returns its transaction id and config, convert posts captured data for a transaction and turns
 * the reply or failure into a Candidate, and transform posts a face-match request.
 * HttpApiClient.parseResponse calls back into validateResponse and extractException, whose checks
 * depend on the mode chosen by the constructor used. Most failures become API_CALL_FAILED errors,
 * while backend errors seen by convert are mapped to more specific codes.
 */
package liveness;

import android.content.Context;

import com.ralnevio.facesdk.exception.LivenessBackendException;
import com.ralnevio.facesdk.exception.LivenessErrorException;
import com.ralnevio.facesdk.exception.MatchFacesException;
import com.ralnevio.facesdk.internal.utils.wcxtn;

import app.debug.DebugOutput;
import app.camera.DocumentUtils;
import app.dialog.BottomSheetDialog;
import app.enums.EnumHelper;
import app.liveness.LivenessManager;
import logging.Logger2;
import app.match.FaceMatchHolder;
import app.menu.EnumUtils;
import app.options.ParcelableResult;
import app.options.ResultOptions;
import app.params.StartParams;
import app.report.LightNameMap;
import errors.LivenessErrorCode;
import model.ScanState;
import app.start.LivenessStartResult;
import app.support2.TaggedHolder;
import app.util.SdkUtils;
import app.util2.AppHelper;
import app.util2.Candidate;

import androidx.appcompat.widget.u_2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class LivenessApiClient extends HttpApiClient implements ResultFactory, Transformer {
    // 0 validates liveness responses, any other value validates match responses
    public int mode;

    public LivenessApiClient(NamedHolder holder) {
        super(holder.name, holder.payload);
        this.mode = 0;
    }

    /**
     * Passing any EnumUtils value, or null, selects mode 1; the value itself is ignored.
     */
    public LivenessApiClient(NamedHolder holder, EnumUtils marker) {
        super(holder.name, holder.payload);
        this.mode = 1;
    }

    /**
     * The int is ignored; this delegates to the one-argument constructor, so mode stays 0.
     */
    public LivenessApiClient(NamedHolder holder, int marker) {
        this(holder);
    }

    /**
     * The null argument resolves to the EnumUtils overload, the most specific match, so this
     * constructor sets mode 1 whatever Object is passed.
     */
    public LivenessApiClient(NamedHolder holder, Object marker) {
        this(holder, null);
    }

    @Override 
    public final TaggedHolder transform(TaggedHolder request, ParcelableResult response) {
        String serialized;
        try {
            // Serialization failure returns early with the exception in the holder's primary slot
            // and sends nothing.
            serialized = DebugOutput.serialize(request, response);
        } catch (MatchFacesException e) {
            FaceMatchHolder holder = new FaceMatchHolder();
            TaggedHolder errorResult = new TaggedHolder((Object) null);
            holder.result = errorResult;
            errorResult.primary = e;
            return (TaggedHolder) holder.result;
        }

        // The match endpoint is baseUrl followed by /api/match; platform headers plus a JSON
        // content type go with the serialized body.
        String url = EnumUtils.appendBoth(new StringBuilder(), baseUrl, "/api/match");

        HashMap headers = AppHelper.buildPlatformInfo();
        headers.put("Content-Type", "application/json");

        BottomSheetDialog result = postRequest(url, headers, serialized.getBytes());
        return SdkUtils.parseDetectionResults(request, result);
    }

    @Override 
    public final Candidate convert(u_2 request) {
        StringBuilder url = new StringBuilder(baseUrl);
        url.append("/api/v2/liveness?");
        // A non-empty sig value is added before transactionId: base B, sig s and transaction t
        // give B/api/v2/liveness?sig=s&transactionId=t, and without sig the URL is
        // B/api/v2/liveness?transactionId=t.
        String sig = (String) request.e;

        if (sig != null && !sig.isEmpty()) {
            url.append("sig=").append((String) request.e).append("&");
        }

        StringBuilder appended = url.append("transactionId=").append((String) request.f);
        // Headers start from a LightNameMap built from the request, then take the platform info,
        // which overwrites any key both share.
        HashMap headers = new LightNameMap(request);
        headers.putAll(AppHelper.buildPlatformInfo());
        BottomSheetDialog result = postRequest(appended.toString(), headers, (byte[]) request.c);

        // A non-null result slot holds the FaceSdkException from postRequest, meaning the call
        // failed somewhere between the permission check and reply parsing.
        if (result.result != null) {
            LivenessErrorCode errorCode = LivenessErrorCode.API_CALL_FAILED;
            FaceSdkException failure = (FaceSdkException) result.result;
            LivenessErrorException error = null;
            int statusCode = failure.code;
            if (statusCode == 0) {
                throw null;
            }

            // Shifting by one sends codes 1 and 3 to 7 to API_CALL_FAILED with the exception's
            // message, code 2 to the backend mapping, and any other code to a Candidate whose
            // error is null.
            switch (statusCode - 1) {
                case 0: 
                case 2: 
                case 3: 
                case 4: 
                case 5: 
                case 6: 
                    error = new LivenessErrorException(errorCode, failure.getMessage());
                    break;
                case 1: {
                    // Code 2 comes from parseResponse when extractException returned an exception,
                    // kept as cause; in mode 0 that is the LivenessBackendException built from the
                    // reply code.
                    LivenessBackendException backendException = (LivenessBackendException) failure.cause;
                    int backendErrorCode = backendException.errorCode;
                    // A lookup result of 1 gives NO_LICENSE and reaches the shared break, 2 to 8
                    // keep API_CALL_FAILED, 9 gives PROCESSING_TIMEOUT and anything else
                    // PROCESSING_FAILED; the backend exception is attached in each case.
                    switch (LookupTables.stateLookup[EnumHelper.ordinal(backendErrorCode)]) {
                        case 1: 
                            errorCode = LivenessErrorCode.NO_LICENSE;
                        case 2: 
                        case 3: 
                        case 4: 
                        case 5: 
                        case 6: 
                        case 7: 
                        case 8: 
                            break;
                        case 9: 
                            errorCode = LivenessErrorCode.PROCESSING_TIMEOUT;
                            break;
                        default: 
                            errorCode = LivenessErrorCode.PROCESSING_FAILED;
                            break;
                    }

                    error = new LivenessErrorException(errorCode, failure.getMessage(), backendException);
                    break;
                }
                default:
                    break;
            }
            return new Candidate(error);
        }

        // On success the response text goes to Candidate.fromJson; if parsing fails or the text is
        // empty, the placeholder Candidate(17) is returned with the error attached, without a
        // message when the text is empty.
        String json = (String) result.responseText;
        LivenessErrorCode errorCode = LivenessErrorCode.API_CALL_FAILED;
        Candidate response = new Candidate(17);

        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jObject = new JSONObject(json);
                response = Candidate.fromJson(jObject);
            } catch (Exception ex) {
                response.exception = new LivenessErrorException(errorCode, ex.getMessage());
                ((Logger2) LivenessManager.getInstance().logger).logError(ex);
            }
        } else {
            response.exception = new LivenessErrorException(errorCode);
        }

        return response;
    }

    @Override 
    public final LivenessStartResult createView(Context context, StartParams params) {
        // Starting a session posts a JSON object with type, tag and metadata to baseUrl plus
        // /api/v2/liveness/start.
        String url = String.format("%s%s", baseUrl, "/api/v2/liveness/start");
        Integer width = params.width;
        Integer height = params.height;
        // Device info is built from the requested width and height and the options' enabled flag,
        // and custom metadata is nested inside it when given.
        JSONObject deviceInfo = DocumentUtils.buildDeviceInfo(width, height, null, "7.1.3811", ((ResultOptions) params.options).enabled);

        String tag = (String) params.tag;
        ScanState loadingState = (ScanState) params.scanState;
        JSONObject customMetadata = (JSONObject) params.customMetadata;

        if (customMetadata != null) {
            try {
                deviceInfo.put("customMetadata", customMetadata);
            } catch (JSONException e) {
                ((Logger2) LivenessManager.getInstance().logger).logWarning(e);
            }
        }

        // InD defaults to 1 and becomes 0 when the call on the app's files directory path returns
        // zero or more.
        int innerD = 1;
        String path = context.getFilesDir().getAbsolutePath();

        if (new wcxtn().m(path) >= 0) {
            innerD = 0;
        }

        try {
            deviceInfo.put("InD", innerD);
        } catch (JSONException e) {
            ((Logger2) LivenessManager.getInstance().logger).logWarning(e);
        }

        JSONObject id = new JSONObject();
        try {
            // Without a scan state the type is 0, and a null tag is sent as an empty string, so
            // both keys are present even without input.
            int stateType = loadingState != null ? loadingState.ordinal() : 0;
            id.put("type", stateType);
            if (tag == null) tag = "";
            id.put("tag", tag);
            JSONObject metadata = deviceInfo;
            id.put("metadata", metadata);
        } catch (JSONException e) {
            ((Logger2) LivenessManager.getInstance().logger).logWarning(e);
        }

        String body = id.toString();

        HashMap headers = AppHelper.buildPlatformInfo();
        headers.put("Content-Type", "application/json");
        BottomSheetDialog result = postRequest(url, headers, body.getBytes());

        // A transport or validation failure returns LivenessStartResult(4) carrying
        // API_CALL_FAILED with the FaceSdkException's message, leaving the response text unread.
        if (result.result != null) {
            LivenessErrorCode errorCode = LivenessErrorCode.API_CALL_FAILED;
            LivenessStartResult response = new LivenessStartResult(4);
            String message = ((FaceSdkException) result.result).getMessage();
            response.exception = new LivenessErrorException(errorCode, message);
            return response;
        }

        String json = (String) result.responseText;
        LivenessErrorCode errorCode = LivenessErrorCode.API_CALL_FAILED;
        LivenessStartResult response = new LivenessStartResult(4);

        // transactionId and tag use optString, so missing keys become empty strings rather than
        // errors; alwaysShowMsg is read only from a config object and otherwise keeps its default.
        if (json != null && !json.isEmpty()) {
            try {
                JSONObject jObject = new JSONObject(json);
                response.transactionId = jObject.optString("transactionId");
                response.tag = jObject.optString("tag");
                response.json = json;
                JSONObject optJSONObject = jObject.optJSONObject("config");
                if (optJSONObject != null) {
                    response.alwaysShowMsg = optJSONObject.optBoolean("alwaysShowMsg", false);
                }
            } catch (JSONException e) {
                ((Logger2) LivenessManager.getInstance().logger).logWarning(e);
                // Only text that is not a JSON object reaches here, and the error then has no
                // message.
                response.exception = new LivenessErrorException(errorCode);
            }
        } else {
            response.exception = new LivenessErrorException(errorCode);
            // The json field carries an explanatory text instead of a reply in this case.
            response.json = "Response json is null or empty";
        }

        return response;
    }

    @Override 
    public final Exception extractException(JSONObject jObject) {
        int mode = this.mode;
        Exception error = null;
        switch (mode) {
            case 0: {
                // In mode 0 a non-zero code is searched for among the values 1 to 32 by their
                // status mapping; the first match becomes the exception's code and with no match
                // it stays 1, so if toStatusCode(5) equals the reply code the exception gets 5.
                int statusCode = jObject.optInt("code");
                if (statusCode != 0) {
                    int errorCode = 1;
                    int[] values = java.util.stream.IntStream.rangeClosed(1, 32).toArray();
                    int length = values.length;
                    for (int i = 0; i < length; i++) {
                        int decoded = EnumUtils.toStatusCode(values[i]);
                        if (decoded == statusCode) {
                            errorCode = values[i];
                            break;
                        }
                    }
                    String message = EnumUtils.concatInt("Backend error code is ", statusCode);
                    return new LivenessBackendException(errorCode, message);
                }
                // A zero or missing code means no backend error.
                return error;
            }
            default: {
                // A missing results array gives code 13, and a non-zero code then replaces it with
                // the mapped code.
                if (jObject.optJSONArray("results") == null) {
                    error = new FaceErrorException(13);
                }
                int code = jObject.optInt("code");
                if (code != 0) {
                    error = new FaceErrorException(SdkUtils.inverseErrorCode(code));
                }
                return error;
            }
        }
    }

    @Override 
    public final FaceSdkException validateResponse(JSONObject jObject) {
        int mode = this.mode;
        FaceSdkException error = null;
        switch (mode) {
            case 0:
                // In mode 0 a reply is rejected with code 7 and its full JSON text only when it
                // has neither config nor code; other modes need code alone.
                return !jObject.has("config") && !jObject.has("code") ? new FaceSdkException(7, jObject.toString()) : error;
            default:
                return !jObject.has("code") ? new FaceSdkException(7, jObject.toString()) : error;
        }
    }
}
