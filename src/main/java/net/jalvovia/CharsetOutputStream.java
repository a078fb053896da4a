/*
 * Buffered stream with an 8 KB buffer that checks a charset name, falling back to UTF-8 when it is
 * null or empty. An unsupported name throws from Charset.forName; written bytes pass through
 * unchanged.
 */
package net.jalvovia;

import java.io.BufferedOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public final class CharsetOutputStream extends BufferedOutputStream {
    public CharsetOutputStream(OutputStream outputStream, String str) {
        super(outputStream, 8192);
        if (str == null || str.length() <= 0) {
            str = "UTF-8";
        }
        Charset.forName(str).newEncoder();
    }
}
