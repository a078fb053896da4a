package app.report;

public interface ResultCallback
{
    /**
     * ErrorNotifier always calls this with a null result and success false.
     */
    void onError(String result, String message, boolean success);

    void onPercent(final int percent);
}
