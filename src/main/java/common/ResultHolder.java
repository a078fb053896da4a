package common;

/**
 * What a step of the face SDK's init ends with: whether it succeeded, its data (the core's info,
 * or the licence message) and its error (an InitException, or the licence's LicenseError).
 * kind 4 is an init result, 5 a licence status.
 */
public final class ResultHolder {
    public final int kind;
    public boolean success;
    public Object data;
    public Object error;

    public ResultHolder(int kind) {
        this.kind = kind;
    }
}
