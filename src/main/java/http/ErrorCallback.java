package http;

import com.ralnevio.common.http.RequestResponseData;

import java.util.Map;

import net.jalvovia.HttpRequest;
import net.jalvovia.ResponseListener;

/**
 * An HTTP POST for AppResourceHelper.sendRequest: the body goes to the URL with the given headers
 * and the reply's bytes come back in the response buffer.
 */
public final class ErrorCallback implements ResponseListener {
    public final String url;
    public final Map headers;
    public final byte[] body;

    public ErrorCallback(String url, Map headers, byte[] body) {
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public void onResponse(RequestResponseData data) {
        HttpRequest request = new HttpRequest(url, "POST");
        request.applyHeaders(headers);
        request.send(body);
        data.buffer = request.readBytes();
        request.getConnection().disconnect();
    }
}
