/*
 * Holds the data for one list section: its items, optional icon functions, a position, resource
 * ids and a click delegate.
 */
package app.results;

import java.util.ArrayList;

public final class ItemListSection extends DocumentReaderHolder {
    public String title;
    public final ArrayList items;
    public final kotlin.jvm.functions.Function0 startIcon;
    public final kotlin.jvm.functions.Function1 endIcon;
    public final Position position;
    public String subtitle;
    public ClickDelegate action;
    public final Integer iconRes;
    public final Integer badgeRes;

    public ItemListSection(int i, ArrayList arrayList, kotlin.jvm.functions.Function0 supplier, kotlin.jvm.functions.Function1 itemSelectListener, Position position, Integer num, ClickDelegate clickDelegate, int i2) {
        // Bits of i2 pick defaults: 16 gives Position.MIDDLE, 32 a null badgeRes and 64 a null
        // action. For example, i2 = 16 keeps the badge and delegate but forces MIDDLE.
        Position position2 = (i2 & 16) != 0 ? Position.MIDDLE : position;
        Integer num2 = (i2 & 32) != 0 ? null : num;
        ClickDelegate clickDelegate2 = (i2 & 64) != 0 ? null : clickDelegate;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(arrayList, "items");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(position2, "position");
        this.title = "";
        this.items = arrayList;
        this.startIcon = supplier;
        this.endIcon = itemSelectListener;
        this.position = position2;
        this.subtitle = null;
        this.action = null;
        // The leading int argument becomes iconRes; title starts empty.
        this.iconRes = Integer.valueOf(i);
        this.badgeRes = num2;
        this.action = clickDelegate2;
    }
}
