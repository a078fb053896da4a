/*
 * Reports a face-matching failure as an integer code and turns it into a fixed text by mapping it
 * through EnumUtils.ordinal and EventOrdinalMap.
 */
package com.ralnevio.facesdk.exception;

import enummaps.EventOrdinalMap;

import enums.EnumUtils;

/**
 * List of Errors during matching process.
 */
public final class MatchFacesException extends Exception {
    public final int errorCode;

    public MatchFacesException(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public final String getMessage() {
        switch (EventOrdinalMap.ordinals[EnumUtils.ordinal(this.errorCode)]) {
            case 1:
                return "Invalid license.";

            case 2:
                return "Face API Service call failed.";

            case 3:
                return "MatchFaces check failed.";

            case 4:
                return "Failed to extract descriptor.";

            case 5:
                return "Aligner failed.";

            case 6:
                return "Face not detected on image.";

            case 7:
                return "Image is empty.";

            case 8:
                return "Failed to detect landmarks.";

            // Unmapped codes return the superclass message, which stays null since the constructor
            // passes no message.
            default:
                return super.getMessage();
        }
    }
}
