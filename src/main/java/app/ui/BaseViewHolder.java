package app.ui;

import android.view.ViewGroup;

import androidx.recyclerview.widget.h1_2;

/**
 * Holder for list rows. bind fills the row's views from one ListItem.
 */
public abstract class BaseViewHolder extends h1_2 {
	public abstract void bind(ListItem item);

	public BaseViewHolder(ViewGroup viewGroup) {
		super(viewGroup);
	}
}
