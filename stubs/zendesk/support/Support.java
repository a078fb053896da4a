package zendesk.support;

import zendesk.core.Zendesk;

/** Stand-in for the support SDK's ticket module (not served); set up on an initialised core. */
public final class Support {
    public static final Support INSTANCE = new Support();
    private Zendesk zendesk;

    public void init(Zendesk zendesk) {
        this.zendesk = zendesk;
    }

    public boolean isInitialized() {
        return zendesk != null && zendesk.isInitialized();
    }

    public Support provider() {
        return this;
    }

    public RequestProvider requestProvider() {
        return new RequestProvider(zendesk);
    }
}
