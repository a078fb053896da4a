package ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.h1_2;

/**
 * Shared base for the row holders; it only passes the item view up unchanged.
 */
public abstract class RecyclerItemHolder extends h1_2 {
    protected RecyclerItemHolder(View itemView) {
        super(itemView);
    }
}
