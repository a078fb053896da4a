/*
 * Lists the scan results saved on disk, grouped by their parent folder, and manages a mode for
 * selecting results to delete. loadScanResults reads the ScanResults folder into a map from group
 * name to sorted result-folder names, orders the groups, and shows either the data layout or the
 * empty layout. onCreateView builds the recycler and adapter over that map. startDeleteMode opens
 * a support action mode, turns on adapter selection and slides the delete bar in, and
 * finishDeleteMode reverses those steps. The fragment is retained across configuration changes and
 * contributes an options menu.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.preview.SortComparator;
import app.results.ScanResultsAdapter;
import app.results.ScanResultsListener;
import ui.dialog.ActionModeDelegate;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

public class ScanResultsFragment extends Fragment implements ScanResultsListener {

    public static final int DEFAULT_INITIAL_TAB = 0;

    public RelativeLayout emptyLayout;
    public RelativeLayout dataLayout;

    public RegRecyclerView resultsRecycler;
    public ScanResultsAdapter resultsAdapter;

    public RelativeLayout deleteButtonLayout;

    public boolean selectionEnabled = false;

    /**
     * Maps each group folder name to its result folder names. After loadScanResults it is a
     * LinkedHashMap in sorted group order.
     */
    public HashMap scanResults;

    /**
     * Holds the action-mode delegate while delete mode is active. It is null before that and after
     * finishDeleteMode.
     */
    public ActionModeDelegate loader;

    /** Deletes empty sub-directories; returns true only if the given directory itself was empty. */
    public static boolean deleteEmptyFolders(File dir) {
        // listFiles returns null when the path is not a readable directory. That case is treated
        // like an empty folder and a delete is attempted.
        File[] entries = dir.listFiles();
        if (entries == null || entries.length == 0) {

            dir.delete();
            return true;
        }

        for (File child : entries) {
            if (child.isDirectory() && deleteEmptyFolders(child)) {
                // This runs each time a child turned out empty. File.delete fails on a non-empty
                // directory, so dir is removed only once its last entry is gone. For example, a
                // folder holding a single empty folder is removed here.
                dir.delete();
            }
        }

        // Returns false whenever dir had entries when listed, whether or not the loop removed
        // them.
        return false;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.scan_result_menu, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.scan_results_fragment, container, false);

        this.dataLayout = v.findViewById(R.id.dataLayout);
        this.emptyLayout = v.findViewById(R.id.emptyDataLayout);
        this.resultsRecycler = v.findViewById(R.id.expandableListView);
        this.resultsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);

        Drawable PrimaryDividerDraw = ContextCompat.getDrawable(getContext(), R.drawable.reg_divider_primary);
        // DividerItemDecoration needs a drawable, so a missing resource throws here rather than
        // later.
        if (PrimaryDividerDraw == null) throw new IllegalArgumentException("Drawable cannot be null.");
        divider.setDrawable(PrimaryDividerDraw);

        this.resultsRecycler.addItemDecoration(divider);

        this.deleteButtonLayout = v.findViewById(R.id.delBtnLayout);
        this.deleteButtonLayout.setOnClickListener(new com.ralnevio.documentreader.api.ClickHandler(this, 7));
        // post runs after layout, so getHeight returns the measured height. Shifting the bar down
        // by that height hides it until startDeleteMode animates it back to 0.
        this.deleteButtonLayout.post(() -> this.deleteButtonLayout.setTranslationY(this.deleteButtonLayout.getHeight()));

        // This must come after the layout lookups, because it toggles dataLayout and emptyLayout.
        // It must also come before the adapter is built, because the adapter receives scanResults.
        this.loadScanResults();

        this.resultsAdapter = new ScanResultsAdapter(getContext(), this.scanResults, this);

        this.resultsRecycler.setAdapter(this.resultsAdapter);

        return v;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Delete mode starts only when there is at least one group. Returning false lets normal
        // menu handling continue.
        if (id == R.id.action_select && this.scanResults != null && !this.scanResults.isEmpty()) {
            this.startDeleteMode();
        }

        return false;
    }

    public final void setAllSelected(boolean selected) {
        ScanResultsAdapter adapter = this.resultsAdapter;
        if (adapter != null) {
            // This also forces selection mode on, then checks or unchecks every year group. It
            // does nothing when no adapter exists yet.
            adapter.selectionMode = true;

            for (Integer group : (Set<Integer>) adapter.yearGroups.keySet()) {
                adapter.setGroupChecked(group, selected);
            }

            this.resultsAdapter.notifyDataSetChanged();
        }
    }

    public final void startDeleteMode() {
        // The hosting activity must be a BaseActivity, or this cast throws.
        androidx.appcompat.app.AppCompatActivity parentActivity = (BaseActivity) this.getActivity();
        com.google.android.gms.internal.clearcut.r1_2 listener = new com.google.android.gms.internal.clearcut.r1_2(this, 23);
        ActionMode delegate = parentActivity.startSupportActionMode(listener);
        // The delegate is kept so that loadScanResults can end the action mode when no results
        // remain.
        this.loader = new ActionModeDelegate(delegate);

        if (this.resultsAdapter != null) {
            this.resultsAdapter.selectionMode = true;
            this.resultsAdapter.notifyDataSetChanged();
        }

        this.deleteButtonLayout.setVisibility(View.VISIBLE);
        // Animates to translation 0 and full alpha over 300 ms, from the hidden offset set in
        // onCreateView.
        this.deleteButtonLayout.animate().translationY(0.0f).alpha(1.0f).setDuration(300L).setListener(null);
    }

    @Override
    public final void finishDeleteMode() {
        // Selected ids are cleared, so the next delete mode starts with nothing selected.
        this.loader = null;
        if (this.resultsAdapter != null) {
            this.resultsAdapter.selectionMode = false;
            this.resultsAdapter.selectedIds.clear();
            this.resultsAdapter.notifyDataSetChanged();
        }
        // Slides the bar back down by its height and fades it out. Its visibility stays VISIBLE.
        this.deleteButtonLayout.animate().translationY(this.deleteButtonLayout.getHeight()).alpha(0.0f).setDuration(300L).setListener(null);
    }

    public final void loadScanResults() {

        HashMap<String, ArrayList<String>> sectionedResults = new HashMap<>();

        // Results live under the app-specific external files directory. getContext must be
        // non-null when this runs.
        File scans = new File(this.getContext().getExternalFilesDir(null), "ScanResults/");

        // A missing or unreadable folder gives null, which is handled the same as having no
        // results.
        File[] files = scans.listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    String name = file.getName();
                    File[] results = file.listFiles();
                    ArrayList<String> resultsAsStrings = new ArrayList<>();
                    // A group whose listing fails is skipped. A group folder with no subfolders is
                    // still added with an empty list and counts toward the group total.
                    if (results != null) {
                        for (File result : results) {
                            // Only subfolders count as results, and plain files in a group folder
                            // are ignored.
                            if (!result.isDirectory()) continue;
                            resultsAsStrings.add(result.getName());
                        }
                        Collections.sort(resultsAsStrings, new SortComparator(5));
                        sectionedResults.put(name, resultsAsStrings);
                    }
                }
            }
        }

        this.scanResults = sectionedResults;

        // With no groups, the empty layout is shown and any active delete mode is finished through
        // the stored delegate.
        int size = this.scanResults.keySet().size();
        if (size == 0) {
            this.dataLayout.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            if (this.loader != null) {
                this.loader.finish();
            }
        } else {
            this.dataLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
        }

        ArrayList arrayList = new ArrayList(this.scanResults.keySet());
        SortComparator sc = new SortComparator(4);

        Collections.sort(arrayList, sc);

        // The groups follow the sorted months, newest first.
        LinkedHashMap<String, ArrayList<String>> byMonth = new LinkedHashMap<>();
        for (Object month : arrayList) {
            byMonth.put((String) month, sectionedResults.get(month));
        }
        // The HashMap is replaced by a LinkedHashMap, whose insertion order keeps the sorted group
        // order when the map is iterated.
        this.scanResults = byMonth;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setRetainInstance keeps the same fragment instance, with its fields, across
        // configuration changes.
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }
}
