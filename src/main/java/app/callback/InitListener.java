package app.callback;

/**
 * Face SDK init outcome as MainActivity's listener takes it: whether init succeeded, and the
 * error when it did not.
 */
public interface InitListener {
    void onInitResult(boolean success, Exception exception);
}
