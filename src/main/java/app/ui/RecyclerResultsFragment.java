/*
 * Shows scan result fields in a RecyclerView, together with a progress bar and an empty-state
 * message. onCreateView inflates the layout, records the screen orientation, looks up the three
 * views and loads ScanUtils.getVisibleFields() into results. loadContent uses those views, so it
 * must run after onCreateView. When there is no current document or no field container, it shows
 * the empty text. Otherwise it builds a GraphicResultsAdapter, shows the progress bar and fills
 * the adapter on a background thread through ActionRunnable with code 15.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.results.ResultsListener;
import app.results.GraphicResultsAdapter;
import app.tasks.ActionRunnable;
import app.util3.ScanUtils;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import java.util.ArrayList;

public class RecyclerResultsFragment extends BaseTabFragment implements ResultsListener {
    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ProgressBar progressBar;
    public ArrayList results;
    public RegRecyclerView resultsList;
    public TextView emptyText;
    public int orientation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View recyclerViewLayout = inflater.inflate(R.layout.results_recyclerview_layout, container, false);
        // Read once when the view is created and handed to the adapter, so a later orientation
        // change takes effect only when the view is recreated.
        orientation = getResources().getConfiguration().orientation;
        resultsList = recyclerViewLayout.findViewById(R.id.resultDataRV);
        emptyText = recyclerViewLayout.findViewById(R.id.noDataTV);
        progressBar = recyclerViewLayout.findViewById(R.id.loadingPb);

        results = ScanUtils.getVisibleFields();

        return recyclerViewLayout;
    }

    @Override
    public void loadContent() {
        // Both a missing document and a document without a fieldContainer lead to the empty state,
        // with the list hidden.
        if (ScanUtils.getCurrentDocument() == null || ScanUtils.getCurrentDocument().fieldContainer == null) {
            resultsList.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            GraphicResultsAdapter adapter = new GraphicResultsAdapter(getContext(), orientation, this);
            Runnable fillAdapterRunnable = new ActionRunnable(15, this, adapter);
            progressBar.setVisibility(View.VISIBLE);
            // The fill thread starts before the adapter is attached below, so filling may already
            // be under way when the list first binds.
            new Thread(fillAdapterRunnable).start();

            resultsList.setHasFixedSize(true);
            resultsList.setLayoutManager(new LinearLayoutManager(getContext()));
            resultsList.setAdapter(adapter);
        }
    }
}
