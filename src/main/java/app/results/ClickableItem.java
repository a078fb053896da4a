/*
 * Data for a clickable row: a Position, an expandable flag, a click listener and icon and badge
 * resource ids. title and summary start empty.
 */
package app.results;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ClickableItem extends DocumentReaderHolder {
    public String title = "";
    public final Position position;
    public final boolean expandable;
    public String summary = "";
    public final View.OnClickListener clickListener;
    public final Integer iconRes;
    public final Integer badge;

    public ClickableItem(int iconRes, Position position, boolean expandable, Integer badge,
                         View.OnClickListener clickListener) {
        Intrinsics.checkNotNullParameter(position, "position");
        this.position = position;
        this.expandable = expandable;
        this.clickListener = clickListener;
        // iconRes arrives as an int and is boxed, so this constructor never leaves it null.
        this.iconRes = iconRes;
        this.badge = badge;
    }
}
