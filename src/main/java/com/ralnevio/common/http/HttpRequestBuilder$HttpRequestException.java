package com.ralnevio.common.http;

import java.io.IOException;

/**
 * Unchecked wrapper for the IOException of an HTTP request, so request calls need no throws clause.
 */
public class HttpRequestBuilder$HttpRequestException extends RuntimeException {
    public HttpRequestBuilder$HttpRequestException(IOException cause) {
        super(cause);
    }
}
