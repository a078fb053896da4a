package app.document;

/** The link a popup's button opens. */
public final class LinkInfo {
    public String url;
}
