/*
 * Abstract base for list row holders. It wraps a ConstraintLayout row and keeps the row's Context,
 * so subclasses can resolve string resources when bind receives an item.
 */
package app.results;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import ui.dialog.RecyclerItemHolder;

public abstract class BaseHolder extends RecyclerItemHolder {

    public final Context context;

    public BaseHolder(ConstraintLayout v) {
        super(v);
        Context context = v.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "v.context");
        this.context = context;
    }

    public abstract void bind(DocumentReaderHolder base);
}
