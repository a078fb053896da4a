/*
 * Keeps three things in step when an image entry is checked or unchecked: the entry, the adapter's
 * set of selected paths, and the checkbox of the entry's group. Afterwards the whole list is
 * redrawn.
 */
package app.results;

import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class CheckChangeListener2 implements CompoundButton.OnCheckedChangeListener {
    public final ScanResultsAdapter presenter;
    public final ImageResultEntry item;

    public CheckChangeListener2(ScanResultsAdapter adapter, ImageResultEntry imageResultEntry) {
        this.presenter = adapter;
        this.item = imageResultEntry;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ScanResultsAdapter adapter = this.presenter;
        ImageResultEntry imageEntry = this.item;
        imageEntry.selected = isChecked;
        HashSet selectedPaths = adapter.selectedIds;
        String entryPath = imageEntry.path;
        if (isChecked) {
            // selectedIds is a HashSet, so checking an already-selected path adds no duplicate,
            // and unchecking an absent path does nothing.
            selectedPaths.add(entryPath);
        } else {
            selectedPaths.remove(entryPath);
        }
        HashMap yearGroups = adapter.yearGroups;
        int pageNumber = imageEntry.index;
        // The group is found by the entry's index. If no group is stored under that index, only
        // the entry and the set change.
        GroupResultEntry groupEntry = (GroupResultEntry) yearGroups.get(pageNumber);
        if (groupEntry != null) {
            ArrayList children = groupEntry.entries;
            int childrenCount = children.size();
            int selectedCount = 0;
            for (ImageResultEntry child : (ArrayList<ImageResultEntry>) children) {
                if (child.selected) {
                    selectedCount = selectedCount + 1;
                }
            }
            // Update the group checkbox: all, some (2 = partial) or none selected.
            if (selectedCount != 0 && childrenCount == selectedCount) {
                adapter.setGroupChecked(pageNumber, true);
            } else if (selectedCount != 0 && childrenCount != selectedCount) {
                // The partial state is written straight to the group's offset field, not through
                // setGroupChecked. For example, 3 children with 2 selected end up here.
                groupEntry.offset = 2;
            } else if (selectedCount == 0) {
                adapter.setGroupChecked(pageNumber, false);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
