package ui.dialog;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds nothing to RecyclerView.Adapter; subclasses supply all the overridden members.
 */
public abstract class BaseOptionsAdapter extends RecyclerView.Adapter {
}
