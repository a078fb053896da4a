/*
 * Turns a liveness outcome into a result code, an analytics event and a ScanResult, then hands all
 * three to ScanCallback.onCompleted. Both entry points follow the same steps. First they pick a
 * code from the exception: 1 when there is none, 2 for a cancel, 3 for other errors, and 5 in one
 * path. Then they log an event through SdkUtils, build the ScanResult and pass either the
 * exception message or null. kind chooses the branch of onLivenessError, and onLivenessResult
 * ignores it. context, source and startTime feed only the logging.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.widget.u_2;

import callbacks.ScanCallback;
import regula.face.Wrapper;
import app.data.LivenessResult;
import enums.EnumUtils;
import app.face.LivenessCallback;
import errors.LivenessErrorCode;
import enums.LivenessStatus;
import app.util.ScanResult;
import app.util.SdkUtils;
import app.util2.Candidate;

import com.ralnevio.facesdk.exception.FaceCaptureException;
import com.ralnevio.facesdk.exception.LivenessErrorException;

public final class LivenessResultCallback implements LivenessCallback {
    /**
     * 0 selects the branch that logs Face_Passive_Liveness events; the first constructor fixes
     * kind at 2, which, like any non-zero value, takes the default branch.
     */
    public final int kind;
    /**
     * Holds an app.util.ScanResult or an app.result.ScanResult, depending on the constructor; each
     * branch casts it to the type that branch reads.
     */
    public final Object payload;
    public final Context context;
    public final String source;
    /**
     * Successful finishes log currentTimeMillis minus this value, e.g. 5000 - 2000 = 3000.
     */
    public final long startTime;
    public final ScanCallback callback;

    public LivenessResultCallback(Context context, String source, long startTime, app.result.ScanResult payload, ScanCallback callback) {
        this.kind = 2;
        this.context = context;
        this.source = source;
        this.startTime = startTime;
        this.payload = payload;
        this.callback = callback;
    }

    /**
     * The caller picks kind here, and payload is an app.util.ScanResult.
     */
    public LivenessResultCallback(ScanResult scanResult, Context context, String source, long startTime, ScanCallback scanCallBack, int i) {
        this.kind = i;
        this.payload = scanResult;
        this.context = context;
        this.source = source;
        this.startTime = startTime;
        this.callback = scanCallBack;
    }

    @Override
    public void onLivenessResult(Wrapper livenessOperationResult) {
        ScanResult scanResult = (ScanResult) payload;
        String errorMessage;
        int code;
        Context context = this.context;
        String source = this.source;
        // A null exception in value means the capture finished without error and gives code 1.
        FaceCaptureException exception = (FaceCaptureException) livenessOperationResult.value;

        if (exception != null) {
            final int errorCode = exception.errorCode;
            // Error code 1 counts as a cancel: only the Cancel event is logged, with no duration.
            if (errorCode == 1) {
                SdkUtils.logEvent(context, "Face_Passive_Liveness_Cancel", source);
                code = 2;
            } else {
                // Other errors log Finish with duration 0 and the number EnumUtils.ordinal derives
                // from the error code.
                SdkUtils.logEventWithTimeAndError(context, "Face_Passive_Liveness_Finish", source, 0, EnumUtils.ordinal(errorCode));
                code = 3;
            }
        }
        else {
            // On success the real elapsed time is logged, and the error slot is -1.
            SdkUtils.logEventWithTimeAndError(context, "Face_Passive_Liveness_Finish", source, System.currentTimeMillis() - this.startTime, -1);
            code = 1;
        }
        // A Candidate with a non-null image replaces the result with one made by ScanResult.create
        // from the same document and livenessResult, plus that image; no field of the original
        // payload is assigned.
        Candidate cand = (Candidate) livenessOperationResult.extra;
        if (cand != null) {
            Bitmap image = (Bitmap) cand.image;
            if (image != null) {
                ScanResult result = ScanResult.create((app.result.ScanResult) scanResult.document, (LivenessResult) scanResult.livenessResult);
                result.faceImage = image;
                scanResult = result;
            }
        }

        // This reads the same field as the first check, so the message is null exactly when code
        // is 1.
        FaceCaptureException exception2 = (FaceCaptureException) livenessOperationResult.value;
        if (exception2 == null) {
            errorMessage = null;
        } else {
            errorMessage = exception2.getMessage();
        }
        this.callback.onCompleted(code, scanResult, errorMessage);
    }

    /**
     * Has the same contract as onLivenessResult, but for u_2 outcomes; the mapping from exception
     * to code depends on kind.
     */
    @Override
    public void onLivenessError(u_2 livenessOperationResult) {
        ScanResult scanResult;
        String errorMessage = null;
        int code;
        switch (kind) {
            default: {
                final Context context = this.context;
                final String source = this.source;
                final app.result.ScanResult captureResult = (app.result.ScanResult) payload;
                final long startTime = this.startTime;
                // g is cast to LivenessErrorException; null means no error and gives code 1.
                final LivenessErrorException livenessErrorException = (LivenessErrorException) livenessOperationResult.g;
                if (livenessErrorException != null) {
                    final LivenessErrorCode errorType = livenessErrorException.errorType;
                    // CANCELLED and PROCESSING_TIMEOUT both count as cancels here; every other
                    // error type gives code 3 and logs the elapsed time with the type's ordinal.
                    if (errorType != LivenessErrorCode.CANCELLED && errorType != LivenessErrorCode.PROCESSING_TIMEOUT) {
                        SdkUtils.logEventWithTimeAndError(context, "Liveness_Finish", source, System.currentTimeMillis() - startTime, ((LivenessErrorException) livenessOperationResult.g).errorType.ordinal());
                        code = 3;
                    } else {
                        // A cancel with a non-null h() becomes code 5, which keeps that bitmap as
                        // the face image; without it the code is 2.
                        if (livenessOperationResult.h() != null) {
                            code = 5;
                        } else {
                            code = 2;
                        }
                        SdkUtils.logEvent(context, "Liveness_Cancel", source);
                    }
                } else {
                    SdkUtils.logEventWithTimeAndError(context, "Liveness_Finish", source, System.currentTimeMillis() - startTime, -1);
                    code = 1;
                }
                // Code 5 builds a result with no LivenessResult, codes 1 and 3 attach a
                // LivenessResult(9), and code 2 attaches none.
                if (code == 5) {
                    Bitmap image = livenessOperationResult.h();
                    ScanResult result = ScanResult.create(captureResult, null);
                    result.faceImage = image;
                    scanResult = result;
                } else {
                    LivenessResult result2;
                    if (code != 2) {
                        result2 = new LivenessResult(9);
                        final LivenessStatus currentStep = (LivenessStatus) livenessOperationResult.f;
                        final LivenessErrorException livenessErrorException2 = (LivenessErrorException) livenessOperationResult.g;
                        // status is -1 when f is null and 1 for any step other than UNKNOWN. For
                        // UNKNOWN it is 0 when the error is not API_CALL_FAILED, and 2 otherwise.
                        // E.g. code 1 at UNKNOWN (no error) gives 2, and code 3 with
                        // API_CALL_FAILED at UNKNOWN also gives 2.
                        int status = 1;
                        if (currentStep == null) {
                            status = -1;
                        }
                        else if (currentStep == LivenessStatus.UNKNOWN) {
                            if (livenessErrorException2 != null) {
                                if (livenessErrorException2.errorType != LivenessErrorCode.API_CALL_FAILED) {
                                    status = 0;
                                }
                                else {
                                    status = 2;
                                }
                            }
                            else {
                                status = 2;
                            }
                        }
                        result2.status = status;
                        // h() is stored as the payload even when it is null.
                        result2.payload = livenessOperationResult.h();
                    } else {
                        result2 = null;
                    }
                    scanResult = ScanResult.create(captureResult, result2);
                }
                // The exception is present for codes 2, 3 and 5, so the message is null only for
                // code 1.
                final LivenessErrorException livenessErrorException3 = (LivenessErrorException) livenessOperationResult.g;
                if (livenessErrorException3 != null) {
                    errorMessage = livenessErrorException3.getMessage();
                }
                this.callback.onCompleted(code, scanResult, errorMessage);
                break;
            }
            // Unlike the default branch, only CANCELLED counts as a cancel here;
            // PROCESSING_TIMEOUT gives code 3, errors log duration 0, and no LivenessResult is
            // built.
            case 0: {
                final Context context2 = this.context;
                final String source2 = this.source;
                scanResult = (ScanResult) payload;
                final ScanCallback callback = this.callback;
                final long startTime2 = this.startTime;
                final LivenessErrorException livenessErrorException3 = (LivenessErrorException) livenessOperationResult.g;
                if (livenessErrorException3 != null) {
                    final LivenessErrorCode errorType = livenessErrorException3.errorType;
                    if (errorType == LivenessErrorCode.CANCELLED) {
                        SdkUtils.logEvent(context2, "Face_Passive_Liveness_Cancel", source2);
                        code = 2;
                    } else {
                        SdkUtils.logEventWithTimeAndError(context2, "Face_Passive_Liveness_Finish", source2, 0, errorType.ordinal());
                        code = 3;
                    }
                } else {
                    SdkUtils.logEventWithTimeAndError(context2, "Face_Passive_Liveness_Finish", source2, System.currentTimeMillis() - startTime2, -1);
                    code = 1;
                }

                // For any code, a non-null h() replaces the payload with a copy built from its
                // document and livenessResult, plus this image.
                final Bitmap image3 = livenessOperationResult.h();
                if (image3 != null) {
                    final ScanResult result3 = ScanResult.create((app.result.ScanResult) scanResult.document, (LivenessResult) scanResult.livenessResult);
                    result3.faceImage = image3;
                    scanResult = result3;
                }

                final LivenessErrorException livenessErrorException4 = (LivenessErrorException) livenessOperationResult.g;
                if (livenessErrorException4 != null) {
                    errorMessage = livenessErrorException4.getMessage();
                }

                callback.onCompleted(code, scanResult, errorMessage);
                break;
            }
        }
    }
}
