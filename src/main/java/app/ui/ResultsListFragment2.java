/*
 * Shows the pending pages of the current scanned document in a vertical list, or a no-data message
 * when there are none. onCreateView inflates the layout and looks up both views before calling
 * loadContent, because loadContent writes to them.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.results.ResultsAdapter;
import app.util3.ScanUtils;
import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import java.util.ArrayList;

/*
 * Results list fragment
 */
public class ResultsListFragment2 extends BaseTabFragment {

    public TextView emptyStateView;
    public RegRecyclerView resultsRecycler;

    public ResultsListFragment2() { // required empty constructor for fragment subclasses
    }


    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        View v = i.inflate(R.layout.results_recyclerview_layout, c, false);
        resultsRecycler = (RegRecyclerView) v.findViewById(R.id.resultDataRV);
        emptyStateView = (TextView) v.findViewById(R.id.noDataTV);

        loadContent();//content must be loaded on view create

        return v;
    }


    //general method to load all fragment content
    @Override
    public final void loadContent() {
        // Stays null unless there is a current document with a page container, and null leads to
        // the empty-state branch below.
        ArrayList pages = null;

        if (ScanUtils.getCurrentDocument() != null && ScanUtils.getCurrentDocument().pageContainer != null)
            pages = ScanUtils.getCurrentDocument().pageContainer.pending;

        if (pages != null && pages.size() > 0) { // populate view if data is available
            resultsRecycler.setVisibility(View.VISIBLE);
            // Change animations are turned off, so updated rows are redrawn without the
            // cross-fade.
            SimpleItemAnimator recyclerAnimator = (SimpleItemAnimator) resultsRecycler.getItemAnimator();
            recyclerAnimator.setSupportsChangeAnimations(false);

            resultsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            ResultsAdapter adapter = new ResultsAdapter(getContext(), pages);
            resultsRecycler.setAdapter(adapter);
            resultsRecycler.setHasFixedSize(true);
        } else {
            // Only the empty-state view is made visible here; the recycler's visibility is left as
            // the layout set it.
            emptyStateView.setVisibility(View.VISIBLE); // show no data available text
        }
    }
}
