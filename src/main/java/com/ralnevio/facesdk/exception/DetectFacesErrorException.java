package com.ralnevio.facesdk.exception;

import enummaps.ActionOrdinalMap;

/**
 * List of the errors during detect faces process.
 */
public final class DetectFacesErrorException extends Exception {

    @Override
    public final String getMessage() {
        int[] ordinals = ActionOrdinalMap.ordinals;
        // Returns the detail message, which may be null.
        return super.getMessage();
    }
}
