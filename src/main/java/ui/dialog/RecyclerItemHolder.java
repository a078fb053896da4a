/*
 * Minimal RecyclerView.ViewHolder base that only passes the item view to the superclass.
 */
package ui.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerItemHolder extends RecyclerView.ViewHolder {
    protected RecyclerItemHolder(View itemView) {
        super(itemView);
    }
}
