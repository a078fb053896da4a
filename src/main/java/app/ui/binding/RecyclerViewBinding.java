/*
 * Inflates the recycler view layout and wraps its root and recycler view, and throws at once if
 * the recycler view is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.RegRecyclerView;

import androidx.viewbinding.ViewBindings;

public final class RecyclerViewBinding {
    public final ConstraintLayout rootView;
    public final RegRecyclerView recyclerView;

    // variant is not stored
    public RecyclerViewBinding(ConstraintLayout rootView, RegRecyclerView recyclerView, int variant) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    public static RecyclerViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller must add the
        // root itself.
        View root = inflater.inflate(R.layout.recycler_view, parent, false);
        // findChildViewById searches below root; a null result leads to the exception below, which
        // names the missing id resource.
        RegRecyclerView recyclerView = (RegRecyclerView) ViewBindings.findChildViewById(root, R.id.recyclerView);
        if (recyclerView != null)
            return new RecyclerViewBinding((ConstraintLayout) root, recyclerView, 0);
        else
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.recyclerView)));
    }
}
