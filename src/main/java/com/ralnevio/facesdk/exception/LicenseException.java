package com.ralnevio.facesdk.exception;

/**
 * Details of the license errors.
 */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
