package app.results;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import ui.dialog.RecyclerItemHolder;

/**
 * Base holder whose rows bind a DocumentReaderHolder with no position. The context is taken once from the
 * row's layout.
 */
public abstract class BaseItemHolder extends RecyclerItemHolder {
    public final Context context;

    public BaseItemHolder(ConstraintLayout layout) {
        super(layout);
        Context context2 = layout.getContext();
        this.context = context2;
    }

    public abstract void bind(DocumentReaderHolder scanResultItemBase);
}
