/*
 * Exception that carries only an integer error code, passed unchanged to its base class.
 */
package com.ralnevio.documentreader.api.errors;

import com.ralnevio.common.exception.RegulaException;

public class DocReaderRfidException extends RegulaException {
    public DocReaderRfidException(int errorCode) {
        super(errorCode);
    }
}
