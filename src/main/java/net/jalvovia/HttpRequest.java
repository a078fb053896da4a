/*
 * Sends one HTTP request over a lazily opened HttpURLConnection and reads its response. Callers
 * set headers and write body bytes through send(), which opens a buffered body stream using any
 * charset named in Content-Type. Reading the status or body first closes that body stream, so the
 * request ends before the response is read. openInputStream then chooses the normal or error
 * stream by status code, and I/O failures surface as HttpRequestBuilder$HttpRequestException.
 */
package net.jalvovia;

import com.ralnevio.common.http.HttpRequestBuilder$HttpRequestException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public final class HttpRequest {
    /**
     * Created by prepareBody on the first send, then closed and set to null before any response is
     * read.
     */
    public CharsetOutputStream bodyStream;
    public HttpURLConnection connection;
    /**
     * -1 means no body bytes were counted; send adds each array's length, so two 10-byte sends
     * give 20.
     */
    public long contentLength;
    public RequestDefaults defaults;
    public final String method;
    public final URL url;

    /**
     * A malformed URL fails here, wrapped, before any connection exists.
     */
    public HttpRequest(CharSequence charSequence, String str) {
        this.connection = null;
        this.contentLength = -1L;
        this.defaults = RequestDefaults.DEFAULTS;
        try {
            this.url = new URL(charSequence.toString());
            this.method = str;
        } catch (MalformedURLException e) {
            throw new HttpRequestBuilder$HttpRequestException(e);
        }
    }

    /**
     * Reads the whole response as UTF-8, one char at a time, whatever charset the server declares.
     * A read error returns "" and drops any text already read.
     */
    public static String readText(HttpRequest httpRequest) {
        try {
            InputStream inputStreamOpenInputStream = httpRequest.openInputStream();
            StringBuilder sb = new StringBuilder();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStreamOpenInputStream, "UTF-8");
            Reader bufferedReader = new BufferedReader(inputStreamReader);
            try {
                while (true) {
                    try {
                        int i = bufferedReader.read();
                        if (i >= 0) {
                            sb.append((char) i);
                        } else {
                            return sb.toString();
                        }
                    } catch (Exception unused) {
                        return "";
                    }
                }
            } finally {
                try {
                    bufferedReader.close();
                } catch (IOException unused) {
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new HttpRequestBuilder$HttpRequestException(e);
        }
    }

    /**
     * Closing the body first ends the request, so the response can be read.
     */
    public final byte[] readBytes() {
        this.defaults = RequestDefaults.DEFAULTS;
        OutputStream closeable = this.bodyStream;
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException unused) {
            }
            this.bodyStream = null;
        }
        // The result is -1 when the header is absent or not a number; only a positive length
        // presizes the buffer, so 0 and -1 both use the default size.
        int headerFieldInt = getConnection().getHeaderFieldInt("Content-Length", -1);
        ByteArrayOutputStream byteArrayOutputStream = headerFieldInt > 0 ? new ByteArrayOutputStream(headerFieldInt) : new ByteArrayOutputStream();
        BufferedInputStream bufferedInputStream = new BufferedInputStream(openInputStream(), 8192);
        // The buffered response stream is also the task's closeable, so it is closed after the
        // copy.
        new BodyCopier(this, bufferedInputStream, bufferedInputStream, byteArrayOutputStream).execute();
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Closing the body stream here makes it safe to call before or after send(); the connection is
     * created if it does not exist yet.
     */
    public final int getResponseCode() {
        try {
            this.defaults = RequestDefaults.DEFAULTS;
            OutputStream closeable = this.bodyStream;
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException unused) {
                }
                this.bodyStream = null;
            }
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new HttpRequestBuilder$HttpRequestException(e);
        }
    }

    /**
     * Opens the connection once and reuses it; an invalid method name fails here as a
     * ProtocolException, wrapped.
     */
    public final HttpURLConnection getConnection() {
        if (this.connection == null) {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) this.url.openConnection();
                httpURLConnection.setRequestMethod(this.method);
                this.connection = httpURLConnection;
            } catch (IOException e) {
                throw new HttpRequestBuilder$HttpRequestException(e);
            }
        }
        return this.connection;
    }

    /**
     * Null or empty maps do nothing; headers must be applied before the connection is used,
     * because HttpURLConnection rejects request properties once connected.
     */
    public final void applyHeaders(Map map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String str = (String) entry.getKey();
            String str2 = (String) entry.getValue();
            getConnection().setRequestProperty(str, str2);
        }
    }

    public final void prepareBody() throws IOException {
        String str;
        // Repeated sends reuse one body stream, so doOutput and the charset are worked out only
        // once.
        if (this.bodyStream != null) {
            return;
        }
        try {
            // Failures are ignored, for example when the connection is already open.
            getConnection().setDoOutput(true);
        } catch (Exception unused) {
        }
        String requestProperty = getConnection().getRequestProperty("Content-Type");
        // Picks the charset parameter out of the Content-Type header, if there is one
        str = null;
        if (requestProperty != null && requestProperty.length() != 0) {
            int length = requestProperty.length();
            // 59 is ';' and 61 is '='; iIndexOf starts just after the first ';', or 0 when there
            // is none.
            int iIndexOf = requestProperty.indexOf(59) + 1;
            // No ';', or a ';' at the very end, leaves the charset null.
            if (iIndexOf != 0 && iIndexOf != length) {
                int iIndexOf2 = requestProperty.indexOf(59, iIndexOf);
                if (iIndexOf2 == -1) {
                    iIndexOf2 = length;
                }
                while (iIndexOf < iIndexOf2) {
                    int iIndexOf3 = requestProperty.indexOf(61, iIndexOf);
                    // For "text/plain; charset=\"utf-8\"" the segment " charset=\"utf-8\"" has the
                    // key "charset" after trimming, so its value is taken.
                    if (iIndexOf3 != -1 && iIndexOf3 < iIndexOf2 && "charset".equals(requestProperty.substring(iIndexOf, iIndexOf3).trim())) {
                        String strTrim = requestProperty.substring(iIndexOf3 + 1, iIndexOf2).trim();
                        int length2 = strTrim.length();
                        if (length2 != 0) {
                            // Quotes are stripped only when something lies between them, so
                            // "\"utf-8\"" gives utf-8 while a bare "\"\"" is kept as is.
                            if (length2 > 2 && '\"' == strTrim.charAt(0) && '\"' == strTrim.charAt(length2 - 1)) {
                                str = strTrim.substring(1, length2 - 1);
                            } else {
                                str = strTrim;
                            }
                            break;
                        }
                    }
                    // Moves to the next ';'-separated parameter; the last one runs to the end of
                    // the string.
                    iIndexOf = iIndexOf2 + 1;
                    iIndexOf2 = requestProperty.indexOf(59, iIndexOf);
                    if (iIndexOf2 == -1) {
                        iIndexOf2 = length;
                    }
                }
            }
        }
        // Getting the output stream connects, so headers set after this point are rejected.
        this.bodyStream = new CharsetOutputStream(getConnection().getOutputStream(), str);
    }

    public final void send(byte[] bArr) {
        if (bArr != null) {
            long length = bArr.length;
            if (this.contentLength == -1) {
                this.contentLength = 0L;
            }
            this.contentLength += length;
        }
        // The byte array stream is the task's closeable, so the copy closes it while the body
        // stream stays open for further sends.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bArr);
        try {
            prepareBody();
            CharsetOutputStream bodyStream = this.bodyStream;
            new BodyCopier(this, byteArrayInputStream, byteArrayInputStream, bodyStream).execute();
        } catch (IOException e) {
            throw new HttpRequestBuilder$HttpRequestException(e);
        }
    }

    /**
     * Statuses below 400 read the normal stream; higher ones prefer the error stream and fall back
     * to the normal stream when there is none.
     */
    public final InputStream openInputStream() {
        InputStream errorStream;
        if (getResponseCode() < 400) {
            try {
                return getConnection().getInputStream();
            } catch (IOException e) {
                throw new HttpRequestBuilder$HttpRequestException(e);
            }
        }
        errorStream = getConnection().getErrorStream();
        if (errorStream == null) {
            try {
                return getConnection().getInputStream();
            } catch (IOException e2) {
                this.defaults = RequestDefaults.DEFAULTS;
                OutputStream closeable = this.bodyStream;
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (IOException unused) {
                    }
                    this.bodyStream = null;
                }
                // A failing fallback returns an empty stream unless the server announced a
                // positive body length, in which case the error is rethrown.
                if (getConnection().getHeaderFieldInt("Content-Length", -1) > 0) {
                    throw new HttpRequestBuilder$HttpRequestException(e2);
                }
                return new ByteArrayInputStream(new byte[0]);
            }
        }
        return errorStream;
    }

    @Override
    public final String toString() {
        return getConnection().getRequestMethod() + " " + getConnection().getURL();
    }
}
