/*
 * Click handler that asks ResultsAdapter3 to show images. It uses the field, the row item and the
 * list captured when the handler was created.
 */
package app.results;

import android.view.View;

import app.result.DocumentField;

import java.util.List;

public final class ChildClickListener implements View.OnClickListener {
    public final int mode;
    public final ResultsAdapter3 owner;
    public final DocumentField sheet;
    public final Session item;
    public final List list;

    public ChildClickListener(ResultsAdapter3 adapter, DocumentField documentField, Session item, List list, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.sheet = documentField;
        this.item = item;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        List list = this.list;
        DocumentField sheet = this.sheet;
        Session item = this.item;
        ResultsAdapter3 owner = this.owner;
        // Mode 0 and every other value make the same showImages call, so the mode does not change
        // what a click does.
        switch (mode) {
            case 0:
                // item.first and item.position are read at click time, so changes made to the
                // Session after creation are used.
                owner.showImages(item.first, item.position, sheet, list);
                return;
            default:
                owner.showImages(item.first, item.position, sheet, list);
        }
    }
}
