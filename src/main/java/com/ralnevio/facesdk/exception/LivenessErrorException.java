/*
 * Wraps a LivenessErrorCode with an optional message and an optional LivenessBackendException.
 * getMessage maps the code's ordinal through DeviceTypeOrdinalMap to a fixed text.
 */
package com.ralnevio.facesdk.exception;

import app.menu.EnumUtils;

import enummaps.DeviceTypeOrdinalMap;

import errors.LivenessErrorCode;

/**
 * List of the errors during liveness detection process.
 */
public final class LivenessErrorException extends Exception {

    /**
     * Every constructor requires it, and getMessage reads its ordinal, so a null value would fail
     * there.
     */
    public final LivenessErrorCode errorType;
    /**
     * Set only by the three-argument constructor; it is not passed to Throwable as the cause, and
     * getMessage does not read it.
     */
    public LivenessBackendException backendException;

    public LivenessErrorException(LivenessErrorCode errorType) {
        this.errorType = errorType;
    }

    public LivenessErrorException(LivenessErrorCode errorType, String errorMessage) {
        super(errorMessage);
        this.errorType = errorType;
    }

    public LivenessErrorException(LivenessErrorCode errorType, String errorMessage, LivenessBackendException backendException) {
        this(errorType, errorMessage);
        this.backendException = backendException;
    }

    @Override
    public final String getMessage() {
        switch (DeviceTypeOrdinalMap.ordinals[this.errorType.ordinal()]) {
            case 1:
                return "Context is null.";

            case 2:
                return "In process already.";

            case 3:
                return "Cancelled by user.";

            case 4:
                return "Face capture processing timeout.";

            case 5:
                // Only the two service-failure cases embed the constructor's message, wrapped in
                // parentheses after a fixed prefix; with the single-argument constructor that
                // message is null.
                return EnumUtils.appendBoth(new StringBuilder("Face API Service call failed ("), super.getMessage(), ")");

            case 6:
                return EnumUtils.appendBoth(new StringBuilder("Liveness check failed ("), super.getMessage(), ")");

            case 7:
                return "Zoom is not supported by camera.";

            case 8:
                return "Service is missing a valid licence.";

            case 9:
                return "FaceSDK Core is not initialized";

            case 10:
                return "Application does not have camera permission.";

            case 11:
                return "Device has no available camera.";

            case 12:
                return "Client application did enter the background.";

            // Unmapped values return the raw message given to the constructor.
            default:
                return super.getMessage();
        }
    }
}
