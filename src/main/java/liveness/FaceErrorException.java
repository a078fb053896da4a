/*
 * Checked exception that carries only an integer error code, no message.
 */
package liveness;

public final class FaceErrorException extends Exception {
    public final int errorCode;

    public FaceErrorException(int error) {
        this.errorCode = error;
    }
}
