/*
 * Base holder whose subclasses fill their views from a DocumentReaderHolder in bind; the root
 * view's context is captured once at construction.
 */
package app.results;

import android.content.Context;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ui.dialog.RecyclerItemHolder;

public abstract class ResultViewHolder3 extends RecyclerItemHolder {

    public final Context context;

    public abstract void bind(DocumentReaderHolder base);

    public ResultViewHolder3(View v) {
        super(v);
        Context c = v.getContext();
        Intrinsics.checkNotNullExpressionValue(c, "v.context");
        this.context = c;
    }
}
