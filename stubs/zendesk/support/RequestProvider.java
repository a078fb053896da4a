package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import zendesk.core.Zendesk;

/**
 * Stand-in for the support SDK's ticket sender (not served): posts the ticket as JSON to the
 * support host the core was set up with and answers on the main thread with the host's reply.
 */
public final class RequestProvider {
    private final Zendesk zendesk;

    RequestProvider(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    public void createRequest(CreateRequest request, ZendeskCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                JSONObject ticket = new JSONObject().put("subject", request.subject).put("comment", request.description);
                if (zendesk.identity != null) {
                    ticket.put("requester", new JSONObject().put("name", zendesk.identity.name).put("email", zendesk.identity.email));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(zendesk.url + "/api/v2/requests.json").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject().put("request", ticket).toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code / 100 != 2) {
                    main.post(() -> callback.onError(new ErrorResponse("HTTP " + code)));
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(body);
                }
                String id = new JSONObject(body.toString("UTF-8")).getJSONObject("request").optString("id");
                main.post(() -> callback.onSuccess(new Request(id)));
            } catch (Exception e) {
                main.post(() -> callback.onError(new ErrorResponse(String.valueOf(e.getMessage()))));
            }
        }).start();
    }
}
