/*
 * Holds the data for one list row: its items, optional icon functions, a position in its group, a
 * highlight flag, resource ids and a click delegate.
 */
package app.results;

import java.util.ArrayList;

public final class ItemListRow extends DocumentReaderHolder {
    public String label;
    public final ArrayList items;
    public final kotlin.jvm.functions.Function0 startIcon;
    public final kotlin.jvm.functions.Function1 endIcon;
    public final Position position;
    public final boolean highlighted;
    public String subtitle;
    public ClickDelegate action;
    public final Integer resId;
    public final Integer badgeRes;

    public ItemListRow(int i, ArrayList arrayList, kotlin.jvm.functions.Function0 supplier, kotlin.jvm.functions.Function1 itemSelectListener, Position position, boolean z, Integer num, ClickDelegate clickDelegate, int i2) {
        // Each set bit in i2 replaces an argument with its default: 16 gives Position.MIDDLE, 32
        // gives false for highlighted, 64 a null badgeRes and 128 a null action. For example, i2 =
        // 48 defaults position and highlighted but keeps the badge and delegate.
        Position position2 = (i2 & 16) != 0 ? Position.MIDDLE : position;
        boolean z2 = (i2 & 32) != 0 ? false : z;
        Integer num2 = (i2 & 64) != 0 ? null : num;
        ClickDelegate clickDelegate2 = (i2 & 128) != 0 ? null : clickDelegate;
        // Runs after the defaults are applied, so a null position passes when bit 16 is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position2, "position");
        this.label = "";
        this.items = arrayList;
        this.startIcon = supplier;
        this.endIcon = itemSelectListener;
        this.position = position2;
        this.highlighted = z2;
        this.subtitle = null;
        this.action = null;
        // The leading int argument is boxed into resId; label starts empty and subtitle null.
        this.resId = Integer.valueOf(i);
        this.badgeRes = num2;
        this.action = clickDelegate2;
    }
}
