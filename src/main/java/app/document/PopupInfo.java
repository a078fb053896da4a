package app.document;

/** A popup announced in remote config; its tag names it in the seen-popup preferences. */
public final class PopupInfo {
    public String tag;
}
