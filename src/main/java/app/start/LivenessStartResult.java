package app.start;

/** The liveness start response: the transaction id and tag, the raw json, the config's alwaysShowMsg, or the failure. */
public final class LivenessStartResult {
    public final int kind;
    public String transactionId;
    public String tag;
    public String json;
    public boolean alwaysShowMsg;
    public Exception exception;

    public LivenessStartResult(int kind) {
        this.kind = kind;
    }
}
