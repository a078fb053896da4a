/*
 * Common base for the options list's view holders, where each subclass renders one list item
 * through bind.
 */
package ui.dialog;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.results.DocumentReaderHolder;

public abstract class BaseItemHolder extends RecyclerItemHolder {
    public BaseItemHolder(ConstraintLayout root) {
        super(root);
    }

    public abstract void bind(DocumentReaderHolder item);
}
