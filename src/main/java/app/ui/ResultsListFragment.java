/*
 * Shows one page of the shared session results as a list. onCreateView inflates the layout, binds
 * the no-data text, progress bar and recycler view, and throws if any of them is missing.
 * loadContent then shows the progress bar, picks the page by the page_index argument, sets that
 * page's items as the adapter, attaches a vertical layout manager and hides the progress bar
 * again. The binding exists only from view creation until onDestroyView, so loadContent needs a
 * created view.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewbinding.ViewBindings;

import app.model.ResultsPage;
import app.results.ResultsAdapter3;
import app.support2.TaggedHolder;
import app.util3.ScanUtils;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ResultsListFragment extends BaseTabFragment {
    public static final int INITIAL_INDEX = 0;
    public TaggedHolder binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflated = inflater.inflate(R.layout.auth_list_view_fragment, container, false);
        // resId tracks the lookup in progress, so when a view is missing the exception names the
        // first one that was not found.
        int resId = R.id.noDataTV;
        TextView noDataTV = (TextView) ViewBindings.findChildViewById(inflated, R.id.noDataTV);
        if (noDataTV != null) {
            resId = R.id.progressBar;
            ConstraintLayout progressBar = (ConstraintLayout) ViewBindings.findChildViewById(inflated, R.id.progressBar);
            if (progressBar != null) {
                resId = R.id.resultsListView;
                RegRecyclerView resultsListView = (RegRecyclerView) ViewBindings.findChildViewById(inflated, R.id.resultsListView);
                if (resultsListView != null) {
                    binding = new TaggedHolder((ConstraintLayout) inflated, noDataTV, progressBar, resultsListView, 22, 0);
                    ConstraintLayout root = binding.getLayout();
                    Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                    return root;
                }
            }
        }
        String resName = inflated.getResources().getResourceName(resId);
        throw new NullPointerException("Missing required view with ID: ".concat(resName));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the views go; a later loadContent fails its not-null check.
        binding = null;
    }

    @Override
    public void loadContent() {
        Intrinsics.checkNotNull(binding);
        ConstraintLayout progressBar = (ConstraintLayout) binding.tertiary;
        // Visibility 0 is VISIBLE; the 8 further down is GONE.
        progressBar.setVisibility(0);
        Bundle args = getArguments();
        // Without arguments it returns early and leaves the progress bar visible.
        if (args == null) {
            return;
        }
        // A missing page_index key reads as 0.
        int index = args.getInt("page_index");

        List sessionList = ScanUtils.sessionList;
        // A null or empty list skips the adapter but still sets the layout manager and hides the
        // progress bar.
        if (sessionList != null && !sessionList.isEmpty()) {
            Context ctx = getContext();

            // page_index must be below the list size, or get throws; for example, index 3 on a
            // three-page list.
            ResultsPage sessionItem = (ResultsPage) sessionList.get(index);
            List items = sessionItem.items;
            ResultsAdapter3 adapter = new ResultsAdapter3(ctx, items);

            Intrinsics.checkNotNull(binding);
            RegRecyclerView resultsListView = (RegRecyclerView) binding.quaternary;
            resultsListView.setAdapter(adapter);
        }

        Intrinsics.checkNotNull(binding);
        RegRecyclerView resultsListView2 = (RegRecyclerView) binding.quaternary;
        Context ctx2 = getContext();
        resultsListView2.setLayoutManager(new LinearLayoutManager(ctx2));

        Intrinsics.checkNotNull(binding);
        ConstraintLayout progressBar2 = (ConstraintLayout) binding.tertiary;
        progressBar2.setVisibility(8);
    }
}
