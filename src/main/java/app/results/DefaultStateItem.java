/*
 * Wraps a copy of a Page's order, count, rank and fields, and flags the default state when count
 * is zero.
 */
package app.results;

import app.result.Page;

public final class DefaultStateItem extends Page {
    public boolean defaultState;

    public DefaultStateItem(Page page) {
        int i = page.count;
        this.defaultState = i == 0;
        this.order = page.order;
        this.count = i;
        this.rank = page.rank;
        this.fields = page.fields;
    }
}
