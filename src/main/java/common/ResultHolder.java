package common;

/**
 * Outcome of a face SDK step handed back to its caller: whether it succeeded and the error when
 * it did not.
 */
public final class ResultHolder {
    public final int kind;
    public boolean success;
    public Object error;

    public ResultHolder(int kind) {
        this.kind = kind;
    }
}
