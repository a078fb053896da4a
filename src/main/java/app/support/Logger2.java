/*
 * Provides static info, exception and error shortcuts that all route through one shared INSTANCE,
 * so callers need no logger reference. Setting INSTANCE.delegate redirects output to another
 * logger. The constructor clears the inherited enabled flag.
 */
package app.support;

import java.io.IOException;

// Forwards every call to the delegate when one is set, else to the base logger.
final public class Logger2 extends logging.Logger2 {

    public static final Logger2 INSTANCE = new Logger2();

    public logging.Logger2 delegate;

    public Logger2() {
        super();
        enabled = false;
    }

    /**
     * Only these three have static forms; writeIoError is reachable only through an instance.
     */
    public static void info(String message) { INSTANCE.writeInfo(message); }
    public static void exception(Exception ex) { INSTANCE.writeException(ex); }
    public static void error(String message) { INSTANCE.writeError(message); }

    @Override
    public void writeInfo(String message) {
        // writeInfo always passes the message to the base logger first. With no delegate, the base
        // therefore receives it twice; with a delegate, both the base and the delegate receive it.
        super.writeInfo(message);
        if (this.delegate != null) { this.delegate.writeInfo(message); }
        else { super.writeInfo(message); }
    }

    @Override
    public void writeIoError(IOException ioException) {
        if (this.delegate != null) { this.delegate.writeIoError(ioException); }
        else { super.writeIoError(ioException); }
    }

    @Override
    public void writeException(Exception exception) {
        if (this.delegate != null) { this.delegate.writeException(exception); }
        else { super.writeException(exception); }
    }

    @Override
    public void writeError(String message) {
        if (this.delegate != null) { this.delegate.writeError(message); }
        else { super.writeError(message); }
    }
}
