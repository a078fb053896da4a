/*
 * Row model for a menu action: a title resource, an icon, a position used to pick the row
 * background, icon visibility and a click handler. Its text is filled from the title resource each
 * time ItemViewHolder binds it.
 */
package app.results;

import android.view.View;

import app.menu2.MenuClickListener;

public final class ActionItem extends DocumentReaderHolder {
    public final int iconRes;
    /**
     * Starts empty and is overwritten with the resolved title string during binding.
     */
    public String text = "";
    public final Position position;
    public final boolean visible;
    public final View.OnClickListener clickListener;
    public final Integer titleRes;

    public ActionItem(int titleRes, int iconRes, Position position, boolean visible, MenuClickListener clickListener) {
        super();
        this.iconRes = iconRes;
        this.position = position;
        this.visible = visible;
        this.clickListener = clickListener;
        this.titleRes = titleRes;
    }

    // Mask bit 4 selects the default position, bit 8 the default visibility
    public ActionItem(int titleRes, int iconRes, Position position, boolean visible, MenuClickListener clickListener, int defaults) {
        this(titleRes, iconRes, (defaults & 4) != 0 ? Position.MIDDLE : position, (defaults & 8) != 0 ? false : visible, clickListener);
    }
}
