package app.results;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.dialog.RecyclerItemHolder;

/**
 * Base holder whose rows bind a DocumentReaderHolder together with its Position within the group.
 */
public abstract class ItemHolder extends RecyclerItemHolder {

    public ItemHolder(ConstraintLayout layout) {
        super(layout);
    }

    public abstract void bind(DocumentReaderHolder scanResultItemBase, Position position);
}
