/*
 * RecyclerView adapter over a list of DocumentReaderHolder items. getItemViewType maps each item's
 * class to a type code. onCreateViewHolder inflates the matching layout and wraps it in a
 * BaseResultViewHolder subclass. onBindViewHolder hands the item at that position to the holder's
 * bind. Type codes and holder choices must stay in step, because each holder's bind assumes the
 * kind of item it receives.
 */
package app.results;

import android.view.ViewGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.ui.binding.ItemBinding;
import app.util2.Candidate;
import com.ralnevio.documentreader.R;
import kotlin.jvm.internal.Intrinsics;
import ui.dialog.BaseOptionsAdapter;

import java.util.ArrayList;
import java.util.List;

public final class ResultsAdapter2 extends BaseOptionsAdapter {

    public final List items;

    public ResultsAdapter2(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        DocumentReaderHolder scanItem = (DocumentReaderHolder) this.items.get(i);
        // Type codes are TitleItem 0, WhatsNewItem 1, PlaceholderItem 2, StatusItem2 3, and -1 for
        // anything else; onCreateViewHolder gives -1 a Candidate-based placeholder.
        return scanItem instanceof TitleItem ? 0 : scanItem instanceof PlaceholderItem ? 2 : scanItem instanceof WhatsNewItem ? 1 : scanItem instanceof StatusItem2 ? 3 : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BaseResultViewHolder holder = (BaseResultViewHolder) viewHolder;
        holder.bind((DocumentReaderHolder) this.items.get(i));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflaterFrom = LayoutInflater.from(parent.getContext());
        // Type 0 (TitleItem) uses a Candidate layout with a PlaceholderViewHolder, whose bind does
        // nothing beyond its null check.
        if (i == 0) {
            Candidate candidateH = Candidate.inflate(layoutInflaterFrom, parent);
            return new PlaceholderViewHolder(candidateH);
        }
        if (i != 1) {
            // Type 2 (PlaceholderItem) gets a CheckStatusViewHolder in Candidate mode, which only
            // hides the secondary view.
            if (i == 2) {
                Candidate candidateI = Candidate.inflateSecondary(layoutInflaterFrom, parent);
                return new CheckStatusViewHolder(candidateI);
            }
            if (i != 3) {
                Candidate candidateH2 = Candidate.inflate(layoutInflaterFrom, parent);
                return new PlaceholderViewHolder(candidateH2);
            }
            // Type 3 (StatusItem2) inflates the status row and checks each required child in
            // order; missingId tracks the id under check, so the error names the first child that
            // is absent.
            View view = layoutInflaterFrom.inflate(R.layout.rv_check_statuses_item, parent, false);
            int missingId = R.id.failed;
            ImageView failedView = (ImageView) ViewBindings.findChildViewById(view, R.id.failed);
            if (failedView != null) {
                missingId = R.id.name;
                TextView nameView = (TextView) ViewBindings.findChildViewById(view, R.id.name);
                if (nameView != null) {
                    missingId = R.id.success;
                    ImageView successView = (ImageView) ViewBindings.findChildViewById(view, R.id.success);
                    if (successView != null) {
                        ConstraintLayout layout = (ConstraintLayout) view;
                        ItemBinding binding = new ItemBinding(layout, failedView, nameView, successView);
                        return new CheckStatusViewHolder(binding);
                    }
                }
            }
            // For example, if failed and name are found but success is not, missingId is
            // R.id.success and the exception message names that resource.
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
            throw new NullPointerException(message);
        }
        // Type 1 (WhatsNewItem) is built through r1_2.q and shown with a PlaceholderViewHolder.
        com.google.android.gms.internal.clearcut.r1_2 binding2 = com.google.android.gms.internal.clearcut.r1_2.q(layoutInflaterFrom, parent);
        return new PlaceholderViewHolder(binding2);
    }
}
