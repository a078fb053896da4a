/*
 * An exception for a failed face-pair comparison that carries an integer error code and turns
 * known codes into fixed messages.
 */
package com.ralnevio.facesdk.exception;

import com.ralnevio.common.exception.RegulaException;

public final class ComparedFacesPairException extends RegulaException {
    public ComparedFacesPairException() {
    }

    /**
     * Also stores error in the inherited errorCode, which getMessage reads back through
     * getErrorCode.
     */
    public ComparedFacesPairException(int error, String description) {
        super(error, description);
        this.errorCode = error;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getMessage() {
        switch (getErrorCode()) {
            case 1:
                return "Image is empty.";
            case 2:
                return "Face not detected on image.";
            case 3:
                return "Failed to detect landmarks.";
            case 4:
                return "Aligner failed.";
            case 5:
                return "Failed to extract descriptor.";
            case 6:
                return "Face API Service call failed.";
            default:
                return super.getMessage();
        }
    }
}
