/*
 * Logs an uncaught exception's text and the stack frames of its cause through Logger2, then passes
 * the exception on to the previous default handler so normal crash handling still runs.
 */
package app.support;

final public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler() {
        // The previous handler is captured at construction, so create this before installing it as
        // the default handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger2.error(throwable.toString());
        Throwable cause = throwable.getCause();
        if (cause != null) {
            for (StackTraceElement element : cause.getStackTrace()) {
                Logger2.error(element.toString());
            }
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
