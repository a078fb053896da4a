/*
 * Abstract base for result list view holders: it keeps the root view's Context for subclasses and
 * requires each one to bind a DocumentReaderHolder item.
 */
package app.results;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.dialog.RecyclerItemHolder;

public abstract class BaseResultViewHolder extends RecyclerItemHolder {

    public final Context context;

    public BaseResultViewHolder(ConstraintLayout v) {
        super(v);
        this.context = v.getContext();
    }

    public abstract void bind(DocumentReaderHolder scanItem);
}
