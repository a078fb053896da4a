/*
 * Data for a menu row with a click listener, an iconRes that BoundItemViewHolder reads as the
 * title string, and a badge read as the summary. title starts empty and summary null until that
 * bind fills them.
 */
package app.results;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class MenuItem2 extends DocumentReaderHolder {
    public String title = "";
    public final Position position;
    public final View.OnClickListener onClick;
    public String summary;
    public final Integer iconRes;
    public final Integer badge;

    public MenuItem2(int iconRes, Position position, View.OnClickListener onClick, Integer badge) {
        Intrinsics.checkNotNullParameter(position, "position");
        this.position = position;
        this.onClick = onClick;
        this.summary = null;
        this.iconRes = iconRes;
        this.badge = badge;
    }
}
