package app.document;

/** A popup announced in remote config; its tag names it in the seen-popup preferences. */
public final class PopupInfo {
    public String tag;
    /** The link the popup's button opens ("link" in the popup JSON). */
    public String url;
}
