/*
 * Checked exception holding a code and message; cause is a plain field, separate from getCause().
 */
package liveness;

public final class FaceSdkException extends Exception {
    public final int code;

    public Exception cause;

    public FaceSdkException(int code, String message) {
        super(message);
        this.code = code;
    }

}
