/*
 * Runs a stream operation as a Callable and releases its stream afterwards. execute() calls the
 * subclass's perform() and turns an IOException into an HttpRequestException. Its finally block
 * then flushes the Closeable if it is Flushable, and closes it.
 */
package net.jalvovia;

import com.ralnevio.common.http.HttpRequestBuilder$HttpRequestException;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class CloseableTask implements Callable {
    public final Closeable closeable;
    /**
     * Always true, set in the only constructor, so close errors are swallowed and the else branch
     * does not run.
     */
    public final boolean closeOnFinish;

    public CloseableTask(Closeable closeable) {
        this.closeable = closeable;
        this.closeOnFinish = true;
    }

    public abstract HttpRequest perform() throws IOException;

    public final Object execute() {
        boolean z = this.closeOnFinish;
        Closeable closeable = this.closeable;
        boolean z2 = false;
        try {
            return perform();
        } catch (HttpRequestBuilder$HttpRequestException e) {
            // Records that an error is already propagating, so a later flush failure cannot
            // replace it.
            z2 = true;
            throw e;
        } catch (IOException e2) {
            z2 = true;
            throw new HttpRequestBuilder$HttpRequestException(e2);
        } finally {
            // Flush and close the stream; a failure here is only reported when no I/O error was raised before
            try {
                if (closeable instanceof Flushable) {
                    ((Flushable) closeable).flush();
                }
                if (z) {
                    try {
                        closeable.close();
                    } catch (IOException unused) {
                    }
                } else {
                    closeable.close();
                }
            } catch (IOException e3) {
                if (!z2) {
                    throw new HttpRequestBuilder$HttpRequestException(e3);
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return execute();
    }
}
