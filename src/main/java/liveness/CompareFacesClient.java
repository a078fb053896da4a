/*
 * Runs the face-comparison command on the native core rather than over HTTP. transform serializes
 * the request, calls FaceCoreBridge, and maps the core's status and text into a response holder
 * with a FaceSdkException. SdkUtils.parseDetectionResults then builds the returned result from
 * that holder. extractException inspects parsed JSON only when mode is non-zero. SdkUtils.keepFlag
 * is static state raised around the core call, and convert and createView return null here.
 */
package liveness;

import android.content.Context;

import com.ralnevio.facesdk.exception.MatchFacesException;

import app.debug.DebugOutput;
import app.dialog.BottomSheetDialog;
import app.liveness.LivenessManager;
import logging.Logger2;
import app.match.FaceMatchHolder;
import app.options.ParcelableResult;
import app.params.StartParams;
import app.start.LivenessStartResult;
import app.support2.TaggedHolder;
import app.util.SdkUtils;
import app.util2.AppHelper;
import app.util2.Candidate;
import bridge.FaceCoreBridge;
import result.CoreResult;

import androidx.appcompat.widget.u_2;

import org.json.JSONObject;

public final class CompareFacesClient extends BaseSectorView implements ResultFactory, Transformer {
    /**
     * Non-zero enables the checks in extractException; zero makes it return null for any JSON.
     */
    public final int mode;

    public CompareFacesClient(int mode) {
        super(0);
        this.mode = mode;
    }

    @Override
    public final Exception extractException(JSONObject jObject) {
        int mode = this.mode;
        Exception error = null;
        if (mode != 0) {
            if (jObject.optJSONArray("results") == null) {
                error = new FaceErrorException(13);
            }

            // For a reply of {"code":5} with no results array, the missing array first yields code
            // 13, then the non-zero code replaces it, so only the mapped code survives.
            int errorCode = jObject.optInt("code");
            if (errorCode != 0) {
                error = new FaceErrorException(SdkUtils.inverseErrorCode(errorCode));
            }
        }

        return error;
    }

    @Override
    public final TaggedHolder transform(TaggedHolder request, ParcelableResult response) {
        String serialized;
        try {
            // A MatchFacesException during serialization ends the call early, before the core is
            // called, returning a holder whose primary slot carries the exception.
            serialized = DebugOutput.serialize(request, response);
        } catch (MatchFacesException e) {
            FaceMatchHolder holder = new FaceMatchHolder();
            TaggedHolder errorResult = new TaggedHolder((Object) null);
            holder.result = errorResult;
            errorResult.primary = e;
            return (TaggedHolder) holder.result;
        }

        // Raised before the core call and lowered once its result is in hand, on every path that
        // reaches the status handling.
        SdkUtils.keepFlag = true;

        BottomSheetDialog result;
        // With the SDK not initialized the core is skipped and result stays null, which becomes
        // the code 9 empty-response error below.
        if (AppHelper.isSdkNotInitialized()) {
            result = null;
        } else {
            String format = String.format("Process params: %s for command %s", serialized, "CompareFaces");
            ((Logger2) LivenessManager.getInstance().logger).logDebug(format);

            long startTime = System.currentTimeMillis();
            CoreResult coreResult = FaceCoreBridge.getInstance().call(null, 7, null, serialized);
            // A null core result also leaves result null.
            result = coreResult == null ? null : new BottomSheetDialog(null, coreResult.json, coreResult.status, 0);
            long endTime = System.currentTimeMillis(); 

            String performanceMsg = String.format("Performance: process time %s ms for command %s", endTime - startTime, "CompareFaces");
            ((Logger2) LivenessManager.getInstance().logger).logDebug(performanceMsg);

            Object printed;
            // Only the first 3000 characters of the result's string form are logged, so a
            // 5000-character result logs characters 0 to 2999.
            if (result != null && result.toString().length() > 3000) {
                printed = result.toString().substring(0, 3000);
            } else {
                printed = result;
            }

            String resultMsg = String.format("Result: %s", printed);
            ((Logger2) LivenessManager.getInstance().logger).logDebug(resultMsg);
        }

        SdkUtils.keepFlag = false;
        BottomSheetDialog processResponse;

        if (result == null) {
            FaceSdkException emptyError = new FaceSdkException(9, "Empty core response object");
            processResponse = new BottomSheetDialog(null, emptyError);
        } else {
            int statusCode = result.statusCode;
            // Status 3, 4 and any status other than 0 and 5 all become code 9 carrying the core's
            // text; 5 becomes a code 8 license error; only status 0 is parsed.
            switch (statusCode) {
                case 3: 
                case 4: {
                    FaceSdkException coreError = new FaceSdkException(9, "error code from core: " + result.statusCode + " with response: " + (String) result.result);
                    Object text = result.result;
                    // The core text is passed on only when non-empty, so an empty string is
                    // replaced by null.
                    if (text != null && !((String) text).isEmpty()) {
                        processResponse = new BottomSheetDialog((String) result.result, coreError);
                    } else {
                        processResponse = new BottomSheetDialog(null, coreError);
                    }

                    break;
                }
                case 5: {
                    FaceSdkException licenseError = new FaceSdkException(8, "something wrong with license");

                    processResponse = new BottomSheetDialog(null, licenseError);
                    break;
                }
                default: {
                    if (statusCode == 0) {
                        FaceSdkException parseError = null;
                        Object text = result.result;
                        // Empty text gives code 3, unparseable text gives code 1 with the parser
                        // message, and an error found by extractException gives code 2 with the
                        // original kept as cause; otherwise the error stays null.
                        if (text != null && !((String) text).isEmpty()) {
                            JSONObject json;
                            try {
                                json = new JSONObject((String) text);
                            } catch (Exception ex) {
                                ((Logger2) LivenessManager.getInstance().logger).logError(ex);
                                parseError = new FaceSdkException(1, ex.getMessage());
                                json = null;
                            }

                            if (json != null) {
                                Exception backendError = this.extractException(json);
                                if (backendError != null) {
                                    parseError = new FaceSdkException(2, backendError.getMessage());
                                    parseError.cause = backendError;
                                }
                            }
                        } else {
                            parseError = new FaceSdkException(3, "Empty core response");
                        }

                        // The raw text is forwarded even when parseError is set, so the caller
                        // sees both.
                        processResponse = new BottomSheetDialog((String) result.result, parseError);
                    } else {
                        FaceSdkException coreError = new FaceSdkException(9, "error code from core: " + result.statusCode + " with response: " + (String) result.result);

                        Object text = result.result;

                        if (text != null && !((String) text).isEmpty()) {
                            processResponse = new BottomSheetDialog((String) result.result, coreError);
                        } else {
                            processResponse = new BottomSheetDialog(null, coreError);
                        }
                    }
                    break;
                }
            }
        }

        // The request and the built response go to parseDetectionResults, whose holder is the
        // method's result.
        return SdkUtils.parseDetectionResults(request, processResponse);
    }

    @Override
    public final Candidate convert(u_2 request) {
        // The core path has no conversion step, so callers receive null.
        return null;
    }

    @Override
    public final LivenessStartResult createView(Context context, StartParams params) {
        return null;
    }
}
