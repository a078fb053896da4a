package app.results;

import android.view.View;

import functions.ItemSelectListener;

import java.io.Serializable;

/**
 * Adapts an ItemSelectListener to a click listener, passing the clicked view.
 */
public final class ClickDelegate implements View.OnClickListener, Serializable {
    public final ItemSelectListener action;

    public ClickDelegate(ItemSelectListener action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Action must be non-null, or every click throws.
        this.action.invoke(view);
    }
}
