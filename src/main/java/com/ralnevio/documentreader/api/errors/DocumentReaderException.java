/*
 * Exception with an integer error code. getMessage gives fixed text for codes 24, 40 and 601; for
 * any other code it gives the code followed by the base class's message.
 */
package com.ralnevio.documentreader.api.errors;

import com.ralnevio.common.exception.RegulaException;

public class DocumentReaderException extends RegulaException {

    public DocumentReaderException(int errorCode) {
        super(errorCode);
    }

    public DocumentReaderException(int errorCode, String message) {
        super(errorCode, message);
    }

    /**
     * Message-only and cause-wrapping errors use code 0, so they always take the default message
     * format.
     */
    public DocumentReaderException(String message) {
        super(0, message);
    }

    /**
     * The cause's message becomes this exception's message, and initCause keeps the original
     * exception in the cause chain.
     */
    public DocumentReaderException(Throwable cause) {
        super(0, cause.getMessage());
        initCause(cause);
    }

    @Override
    public final String getMessage() {
        String msg;
        switch (this.errorCode) {
            case 24:
                msg = "Failed to set TCC params";
                break;
            case 40:
                msg = "The chosen camera cannot be used in this scenario";
                break;
            case 601:
                msg = "Device doesn't have BLE support";
                break;
            default:
                // For example, code 0 from the String constructor produces "Error code=0 : "
                // followed by whatever the base getMessage returns.
                msg = "Error code=" + errorCode + " : " + super.getMessage();
                break;
        }
        return msg;
    }

}
