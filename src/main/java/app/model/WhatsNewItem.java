package app.model;

/** One row of the what's-new list: an icon, a title and a description. */
public final class WhatsNewItem {
    public String title;
    public String description;
    public int iconRes;
}
