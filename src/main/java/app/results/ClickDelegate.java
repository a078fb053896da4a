package app.results;

import android.view.View;

import kotlin.jvm.functions.Function1;

import java.io.Serializable;

/**
 * Adapts an Function1 to a click listener, passing the clicked view.
 */
public final class ClickDelegate implements View.OnClickListener, Serializable {
    public final Function1 action;

    public ClickDelegate(Function1 action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Action must be non-null, or every click throws.
        this.action.invoke(view);
    }
}
