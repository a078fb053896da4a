/*
 * Checked exception that carries a public integer error code with an optional message; the
 * no-argument constructor leaves the code at 0.
 */
package com.ralnevio.common.exception;

public class RegulaException extends Exception {
    public int errorCode;

    public RegulaException() {
    }

    public RegulaException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public RegulaException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
