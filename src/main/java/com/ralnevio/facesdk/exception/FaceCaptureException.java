package com.ralnevio.facesdk.exception;

import enummaps.StatusOrdinalMap;

import enums.EnumUtils;

/**
 * List of Errors during capture face process.
 */
public final class FaceCaptureException extends Exception {

    public final int errorCode;

    public FaceCaptureException(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public final String getMessage() {
        // The code is mapped through EnumUtils.ordinal and then StatusOrdinalMap, so the case
        // numbers follow that table and not the raw errorCode. Any unmapped value falls back to
        // the superclass message, which is null because no detail message is ever set.
        switch (StatusOrdinalMap.ordinals[EnumUtils.ordinal(this.errorCode)]) {
            case 1:
                return "Device has no available camera.";

            case 2:
                return "Application does not have camera permission.";

            case 3:
                return "Cancelled by user.";

            case 4:
                return "In process already.";

            case 5:
                return "Context is null.";

            case 6:
                return "Timeout";

            case 7:
                return "FaceSDK Core is not initialized";

            default:
                return super.getMessage();
        }
    }
}
