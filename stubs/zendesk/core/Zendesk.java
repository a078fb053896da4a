package zendesk.core;

import android.content.Context;

/**
 * Stand-in for the support SDK's core (not served): keeps the support host the app is set up with
 * and the identity the requests are made under.
 */
public final class Zendesk {
    public static final Zendesk INSTANCE = new Zendesk();
    public String url;
    public AnonymousIdentity identity;

    public void init(Context context, String url, String appId, String clientId) {
        this.url = url;
    }

    public boolean isInitialized() {
        return url != null;
    }

    public void setIdentity(AnonymousIdentity identity) {
        this.identity = identity;
    }
}
