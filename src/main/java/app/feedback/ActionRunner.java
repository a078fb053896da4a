/*
 * Holds three untyped slots that each constructor fills differently. dispatchRequest casts them,
 * submits the first slot as request data together with a second runner wrapping the other two
 * slots and the callback, then releases the session.
 */
package app.feedback;

import app.media.MediaSource;
import app.requests.ChildRequest;
import app.requests.Request;
import app.requests.RequestCallback;
import app.requests.RequestData;
import app.services.ServiceClient;

public final class ActionRunner {

    public Object first;

    public Object second;

    public Object third;

    public ActionRunner(ImageHolder imageHolder, MediaSource mediaSource, ResultItem2 resultItem2) {
        this.third = imageHolder;
        this.second = mediaSource;
        this.first = resultItem2;
    }

    public final void dispatchRequest(ServiceClient client, RequestCallback callback) {
        try {
            // Release sits in finally, so the session is released even if getService or submit
            // throws.
            client.getService().submit((RequestData) this.first, new ActionRunner((ChildRequest) this.second, (RequestSession) this.third, callback));
        } finally {
            ((RequestSession) this.third).release();
        }
    }

    public ActionRunner(Request request, Object payload, RequestCallback callback) {
        this.first = request;
        this.second = payload;
        this.third = callback;
    }
}
