package com.ralnevio.facesdk.exception;

/**
 * Details of the backend errors.
 */
public class DetectFacesBackendException extends Exception { }
