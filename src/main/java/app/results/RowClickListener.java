/*
 * Click handler whose mode decides the action. Modes 0 and 1 toggle a ResultsAdapter3 row's
 * expandable area in place. Mode 2 flips a DefaultStateItem and redraws its row. Other modes flip
 * a GroupResultEntry and rebuild the ScanResultsAdapter list. The second constructor accepts any
 * BaseOptionsAdapter and any target, so the target's class must match the mode.
 */
package app.results;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.dialog.BaseOptionsAdapter;

public final class RowClickListener implements View.OnClickListener {
    public final int mode;
    public final RecyclerView.Adapter owner;
    public final int position;
    public final Object target;

    public RowClickListener(ResultsAdapter3 adapter, int position, RecyclerView.ViewHolder holder, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.position = position;
        this.target = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ResultsAdapter3 adapter = (ResultsAdapter3) owner;
                DiagnosisHolder holder = (DiagnosisHolder) target;
                ScanState item = (ScanState) ((Session) adapter.items.get(position)).owner;
                // The enabled flag and the view are toggled separately. The view flips from its
                // current visibility rather than from the flag, and no notify call is made.
                boolean expandedLast = item.enabled;
                item.enabled = !expandedLast;
                if (holder.rootLayout.getVisibility() == View.VISIBLE) {
                    holder.rootLayout.setVisibility(View.GONE);
                    holder.arrowImage.setRotation(0.0F);
                } else {
                    holder.rootLayout.setVisibility(View.VISIBLE);
                    holder.arrowImage.setRotation(90.0F);
                }
                return;
            }
            case 1: {
                ResultsAdapter3 adapter = (ResultsAdapter3) owner;
                ElementViewHolder holder = (ElementViewHolder) target;
                ScanState item = (ScanState) ((Session) adapter.items.get(position)).owner;
                boolean expandedLast = item.enabled;
                item.enabled = !expandedLast;
                if (holder.expandableLayout.getVisibility() == View.VISIBLE) {
                    holder.expandableLayout.setVisibility(View.GONE);
                    holder.arrow.setRotation(0.0F);
                } else {
                    holder.expandableLayout.setVisibility(View.VISIBLE);
                    holder.arrow.setRotation(90.0F);
                }
                return;
            }
            case 2: {
                RecyclerView.Adapter adapter = (ResultsAdapter) owner;
                DefaultStateItem item = (DefaultStateItem) target;
                item.defaultState = !item.defaultState;
                // Only the clicked position is redrawn, so no other row rebinds.
                adapter.notifyItemChanged(position);
                return;
            }
            default: {
                ScanResultsAdapter adapter = (ScanResultsAdapter) owner;
                GroupResultEntry entry = (GroupResultEntry) target;
                entry.expanded = !entry.expanded;
                // The list is rebuilt from the new expanded state before notifying, so the redraw
                // sees the group's children added or removed.
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Used by adapters other than ResultsAdapter3. Here the target may be the row's item rather
     * than its holder, as modes 2 and above expect.
     */
    public RowClickListener(BaseOptionsAdapter adapter, Object target, int position, int mode) {
        this.mode = mode;
        this.owner = adapter;
        this.target = target;
        this.position = position;
    }
}
