package debug;

/**
 * Face SDK data holder, by kind: 29 is a notification to the client (content holds the
 * notification with its status and the last response); a frame's pose keeps its results in items.
 */
public final class DebugOutput {
    public final int kind;
    public Object content;
    public Object items;

    public DebugOutput(int kind) {
        this.kind = kind;
    }
}
