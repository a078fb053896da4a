package app.result;

/**
 * One comparison of a field's value between two sources (their container types) and its status.
 */
public final class ComparisonResult {
    public int leftContainerType;
    public int rightContainerType;
    public int status;
}
