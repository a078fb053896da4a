package app.menu;

import androidx.appcompat.widget.t1_2;

public final class MenuPopupHolder {
    public final int position;
    public final MenuBuilder menu;
    public final t1_2 popup;

    public MenuPopupHolder(t1_2 popup, MenuBuilder menu, int position) {
        this.popup = popup;
        this.menu = menu;
        this.position = position;
    }
}
