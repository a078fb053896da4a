/*
 * Exception whose message is the given text description.
 */
package com.ralnevio.facesdk.exception;

public class UnderlineException extends Exception {

    public UnderlineException(String description, int component) {
        super(description);
    }

}
