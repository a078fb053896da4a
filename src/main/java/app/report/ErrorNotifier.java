package app.report;

/**
 * Reports a failure on the callback with a null result: 0 gives "Login failed", any other type a
 * connection message.
 */
public final class ErrorNotifier implements Runnable
{
    public final ResultCallback callback;
    public final int errorType;

    public ErrorNotifier(ResultCallback resultCallback,  int errorType)
    {
        this.errorType = errorType;
        this.callback = resultCallback;
    }

    @Override 
    public final void run()
    {
        int type = this.errorType;
        ResultCallback resultCallback = this.callback;
        switch (type)
        {
            case 0:
                resultCallback.onError(null, "Login failed", false);
                return;
            default:
                resultCallback.onError(null, "Unable to connect server", false);
                return;
        }
    }
}
