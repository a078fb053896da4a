/*
 * Reports initialization failures as an integer code. getMessage maps the code through
 * EnumUtils.ordinal and ModeOrdinalMap to fixed texts. For unmapped codes it falls back to the
 * attached LicenseException's message, or else to the superclass message.
 */
package com.ralnevio.facesdk.exception;

import enummaps.ModeOrdinalMap;

import enums.EnumUtils;

/**
 * List of Errors during initialization.
 */
public class InitException extends Exception {

    public final int errorCode;
    public LicenseException cause;

    public InitException(int errorCode) {
        this.errorCode = errorCode;
    }

    public InitException(int errorCode, LicenseException cause) {
        this(errorCode);
        this.cause = cause;
    }

    @Override
    public final String getMessage() {
        switch (ModeOrdinalMap.ordinals[EnumUtils.ordinal(this.errorCode)]) {
            case 1:
                return "In process already.";

            case 2:
                return "Context is null.";

            case 3:
                return "FaceSDK core is missing";

            case 4:
                return "FaceSDK internal error";

            case 5:
                return "Offline match mode unavailable.";

            default:
                // Codes outside the table defer to the license error when one was passed to the
                // two-argument constructor.
                return this.cause != null ? this.cause.getMessage() : super.getMessage();
        }
    }
}
