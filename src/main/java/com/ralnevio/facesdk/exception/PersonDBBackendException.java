package com.ralnevio.facesdk.exception;

/**
 * Details of the backend errors.
 */
public class PersonDBBackendException extends Exception { }
