/*
 * Lists saved scan results grouped by month, showing each group as a header row followed by its
 * result rows when expanded. The constructor turns the map of group titles to result paths into
 * GroupResultEntry objects. These are keyed in yearGroups by a running index. rebuildItems then
 * flattens them into items, the list the recycler reads for count, view type and binding.
 * Selection mode adds checkboxes, and setGroupChecked marks every entry of one group and mirrors
 * their paths in selectedIds.
 */
package app.results;

import android.view.ViewGroup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import onboarding.ActionClickListener;
import ui.dialog.BaseOptionsAdapter;
import ui.dialog.RecyclerItemHolder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ScanResultsAdapter extends BaseOptionsAdapter {

    /**
     * Groups are keyed by the index buildGroups assigned, and that index is also passed to each
     * entry it creates.
     */
    public final HashMap<Integer, GroupResultEntry> yearGroups = new HashMap<>();
    /**
     * Flattened visible rows: a group header, followed by its entries only if the group is
     * expanded.
     */
    public final ArrayList<ResultEntry> items = new ArrayList<>();
    /**
     * Paths of selected results, kept in step with the entries' selected flags by setGroupChecked.
     */
    public final HashSet<String> selectedIds = new HashSet<>();
    public final Context context;
    public final ScanResultsListener listener;

    /**
     * When true, bound rows show checkboxes instead of getting long-click handlers.
     */
    public boolean selectionMode;

    public ScanResultsAdapter(Context context, HashMap<String, ArrayList<String>> results, ScanResultsListener listener) {
        this.context = context;
        this.listener = listener;
        buildGroups(results);
    }

    // Only the first group titled with the current month is expanded
    public final void buildGroups(HashMap<String, ArrayList<String>> results) {
        boolean foundCurrent = false;
        int position = 0;
        for (Map.Entry<String, ArrayList<String>> entry : results.entrySet()) {
            GroupResultEntry group = new GroupResultEntry();
            // Indices run 0, 1, 2 in the iteration order of the results map, so three months yield
            // groups 0 to 2.
            group.index = position;
            group.title = entry.getKey();

            // Once a match is found, the date is no longer formatted and every later group stays
            // collapsed.
            if (!foundCurrent) {
                // The comparison matches only titles written as the full English month name and a
                // four-digit year; any other form leaves the group collapsed.
                SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
                String currentDate = format.format(Calendar.getInstance().getTime());
                foundCurrent = currentDate.equals(group.title);
                group.expanded = foundCurrent;
            } else {
                group.expanded = false;
            }

            for (String subItem : entry.getValue()) {
                ImageResultEntry subItemEntry = new ImageResultEntry(group.title, group.index, subItem);
                group.entries.add(subItemEntry);
            }

            yearGroups.put(group.index, group);
            ++position;
        }
        rebuildItems();
    }

    // Creates a group header holder for type 0 and a scan result holder for type 1
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerItemHolder holder;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.scan_result_year_group, parent, false);
                holder = new GroupHolder(v);
                break;
            case 1:
                v = inflater.inflate(R.layout.scan_result_list_item, parent, false);
                holder = new ScanResultHolder(v);
                break;
            default:
                throw new IllegalStateException("unsupported item type");
        }
        return holder;
    }

    // Binds a group header (type 0) or a scan result row (type 1)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                final GroupResultEntry group = (GroupResultEntry)items.get(position);
                final GroupHolder groupHolder = (GroupHolder)holder;

                groupHolder.titleView.setText(group.title);

                // An up arrow marks an expanded group and a down arrow marks a collapsed one.
                final int expandedIcon = group.expanded ? R.drawable.reg_icon_arrow_up : R.drawable.reg_icon_arrow_down;
                groupHolder.indicatorView.setImageResource(expandedIcon);

                // Each bind sets a fresh listener holding this group and its current row position,
                // replacing whatever a recycled header had.
                groupHolder.rootView.setOnClickListener(new RowClickListener(this, group, position, 3));

                if (selectionMode) {
                    groupHolder.selectCheckBox.setVisibility(View.VISIBLE);
                    // group.offset holds the checked state set by setGroupChecked (1 or 0), not
                    // a list index.
                    groupHolder.selectCheckBox.setState(group.offset);
                    groupHolder.selectCheckBox.setOnClickListener(new app.document.ActionClickListener(this, group, groupHolder, 4));
                } else {
                    groupHolder.selectCheckBox.setVisibility(View.GONE);
                    groupHolder.rootView.setOnLongClickListener(new LongClickHandler(this, 0));
                }

                break;
            }
            case 1: {
                final ImageResultEntry imageSubItem = (ImageResultEntry)items.get(position);
                final ScanResultHolder resultHolder = (ScanResultHolder)holder;

                // Both fields are forced visible on every bind because recycled rows reuse the
                // same views.
                resultHolder.countryView.setVisibility(View.VISIBLE);
                resultHolder.documentIdView.setVisibility(View.VISIBLE);

                // Missing text fields show a dash instead of leaving the previous row's text in a
                // recycled view.
                String title = imageSubItem.title != null ? imageSubItem.title : "-";
                resultHolder.fullNameView.setText(title);

                title = imageSubItem.extraInfo != null ? imageSubItem.extraInfo : "-";
                resultHolder.countryView.setText(title);

                title = imageSubItem.label != null ? imageSubItem.label : "-";
                resultHolder.documentIdView.setText(title);

                resultHolder.dateView.setText(imageSubItem.dateTime);
                resultHolder.parentView.setOnClickListener(new ActionClickListener(4, this, imageSubItem));

                if (selectionMode) {
                    resultHolder.deleteCheckBox.setVisibility(View.VISIBLE);
                    // The old listener is cleared before setChecked, so restoring this entry's
                    // state does not fire a listener still tied to the entry this view showed
                    // before.
                    resultHolder.deleteCheckBox.setOnCheckedChangeListener(null);

                    resultHolder.deleteCheckBox.setChecked(imageSubItem.selected);
                    resultHolder.deleteCheckBox.setOnCheckedChangeListener(new CheckChangeListener2(this, imageSubItem));
                } else {
                    resultHolder.deleteCheckBox.setVisibility(View.GONE);
                    resultHolder.parentView.setOnLongClickListener(new LongClickHandler(this, 1));
                }

                final Context context = this.context;
                File folder = context.getExternalFilesDir(null);
                // Each result's preview lives at ScanResults/<path>/image.png under the app's
                // external files directory. Without that file, the image is cleared so a recycled
                // row shows no stale preview.
                String pathString = "ScanResults/" + imageSubItem.path;
                pathString += "/image.png";
                File file = new File(folder, pathString);
                if (file.exists()) {
                    resultHolder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                } else {
                    resultHolder.imageView.setImageDrawable(null);
                }
                break;
            }
            default:
                throw new IllegalStateException("unsupported item type");
        }
    }

    public final void rebuildItems() {
        items.clear();

        // Groups are visited in the key iteration order of yearGroups. An expanded group with
        // three entries contributes four rows, and a collapsed one contributes a single row.
        Set<Integer> ids = this.yearGroups.keySet();
        for (int id : ids) {
            GroupResultEntry group = this.yearGroups.get(id);
            this.items.add(group);
            if (group.expanded) {
                this.items.addAll(group.entries);
            }
        }
    }

    // Row type: 0 for a group header, 1 for a scan result
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    // Number of visible rows
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * groupId must be a key of yearGroups as assigned by buildGroups. Checking sets offset to 1,
     * marks every entry selected and adds its path to selectedIds. Unchecking sets offset to 0,
     * clears the flags and removes the paths.
     */
    public final void setGroupChecked(int groupId, boolean checked) {
        GroupResultEntry group = yearGroups.get(groupId);
        group.offset = checked ? 1 : 0;
        for (ImageResultEntry imageResultEntry : group.entries) {
            imageResultEntry.selected = checked;
            HashSet<String> ids = selectedIds;
            String path = imageResultEntry.path;
            if (checked) {
                ids.add(path);
            } else {
                ids.remove(path);
            }
        }
        rebuildItems();
    }
}
