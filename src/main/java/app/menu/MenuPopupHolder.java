/*
 * Immutable holder that keeps a popup window, the menu it shows and an int position together, all
 * fixed at construction.
 */
package app.menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.MenuPopupWindow;

public final class MenuPopupHolder {
    public final int position;
    public final MenuBuilder menu;
    public final MenuPopupWindow popup;

    public MenuPopupHolder(MenuPopupWindow popup, MenuBuilder menu, int position) {
        this.popup = popup;
        this.menu = menu;
        this.position = position;
    }
}
