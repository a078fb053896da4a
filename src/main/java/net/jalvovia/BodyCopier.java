/*
 * Task that copies an input stream into an output stream in 8 KB chunks and returns its request.
 * CloseableTask wraps the copy with flushing, closing and exception conversion.
 */
package net.jalvovia;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BodyCopier extends CloseableTask {
    public final HttpRequest request;
    public final InputStream input;
    public final OutputStream output;

    public BodyCopier(HttpRequest request, Closeable closeable, InputStream input, OutputStream output) {
        super(closeable);
        this.request = request;
        this.input = input;
        this.output = output;
    }

    @Override
    public final HttpRequest perform() throws IOException {
        int read;
        HttpRequest httpRequest = this.request;
        httpRequest.getClass();
        byte[] bArr = new byte[8192];
        // read returns -1 only at end of stream, and each pass writes exactly the count read, so
        // partial chunks are copied intact.
        while ((read = this.input.read(bArr)) != -1) {
            this.output.write(bArr, 0, read);
            httpRequest.defaults.getClass();
        }
        return httpRequest;
    }
}
