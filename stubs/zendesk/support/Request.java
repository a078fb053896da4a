package zendesk.support;

/** Stand-in for the support SDK's created ticket (not served): the id the support host gave it. */
public final class Request {
    public final String id;

    public Request(String id) {
        this.id = id;
    }
}
