/*
 * A named field with a child list, a state and an id of -1 until set.
 */
package app.result;

import androidx.recyclerview.widget.m0_2;

import java.util.ArrayList;

public final class PageField {
    public m0_2 rfidOrigin;
    public final ArrayList children = new ArrayList();
    public int id = -1;
    public final Page page;
    public int state = 0;
    public String name;
    public int type;

    /**
     * Creates its own new Page, which does not list this field.
     */
    public PageField() {
        this(new Page());
    }

    public PageField(Page page) {
        this.page = page;
    }
}
