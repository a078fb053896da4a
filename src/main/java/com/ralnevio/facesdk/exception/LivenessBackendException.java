/*
 * Carries a liveness backend error code together with the backend's own message. getMessage keeps
 * that message and appends a category, chosen by mapping the code through EnumUtils.ordinal and
 * ResultOrdinalMap.
 */
package com.ralnevio.facesdk.exception;

import enummaps.ResultOrdinalMap;

import enums.EnumUtils;

/**
 * Details of the liveness backend errors.
 */
public final class LivenessBackendException extends Exception {
    public final int errorCode;

    public LivenessBackendException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    @Override
    public final String getMessage() {
        String defaultMessage = super.getMessage();

        // Several table values share one suffix. For example, a code that maps to 5 yields the
        // backend message followed by ": Subject error", and any value that is not 1 to 20 gets ":
        // not defined".
        switch (ResultOrdinalMap.ordinals[EnumUtils.ordinal(this.errorCode)]) {
            case 1:
            case 2:
                return new StringBuilder(defaultMessage).append(": Environment error").toString();

            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return new StringBuilder(defaultMessage).append(": Subject error").toString();

            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                return new StringBuilder(defaultMessage).append(": Unknown error").toString();

            case 20:
                return new StringBuilder(defaultMessage).append(": No license").toString();

            default:
                return new StringBuilder(defaultMessage).append(": not defined").toString();
        }
    }

}
