/*
 * Base list row holder that wraps a ViewGroup as the item view; subclasses fill it from a ListItem
 * through bind.
 */
package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
	public abstract void bind(ListItem item);

	public BaseViewHolder(ViewGroup viewGroup) {
		super(viewGroup);
	}
}
