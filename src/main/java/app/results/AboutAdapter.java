/*
 * Shows a list of DocumentReaderHolder items as RecyclerView rows. getItemViewType maps each
 * item's class to a number, onCreateViewHolder inflates the layout and holder for that number, and
 * onBindViewHolder hands the item to that holder's bind. Types 3 and 4 use the rv_about_item and
 * rv_about_description layouts. The constructor stores the caller's list as it is, and nothing
 * here changes it, so a caller that edits it has to notify the adapter itself.
 */
package app.results;

import android.view.ViewGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.SectionBinding;
import app.util2.Candidate;
import com.ralnevio.documentreader.R;
import ui.dialog.BaseOptionsAdapter;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

public final class AboutAdapter extends BaseOptionsAdapter {

    public final List items;

    public AboutAdapter(ArrayList arrayList) {
        this.items = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        DocumentReaderHolder item = (DocumentReaderHolder) this.items.get(position);
        // Class checks run in order and the first match wins. An item of none of these classes
        // gets -1, which onCreateViewHolder sends to its default branch. Type 1 is WhatsNewItem
        // and type 2 is PlaceholderItem, and that decides which holder each one gets below.
        return item instanceof TitleItem ? 0 : item instanceof PlaceholderItem ? 2 : item instanceof WhatsNewItem ? 1 : item instanceof LabelItem ? 3 : item instanceof TextItem ? 4 : -1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseHolder holder = (BaseHolder) viewHolder;
        // The cast assumes every holder this adapter creates is a BaseHolder; each holder then
        // reads what it needs from the item.
        holder.bind((DocumentReaderHolder) this.items.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        BaseHolder holder;
        LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
        switch (viewType) {
            // Type 1 (WhatsNewItem) gets a PlaceholderHolder, while type 2 (PlaceholderItem) gets
            // a ResultHolder over a Candidate binding.
            case 1:
                com.google.android.gms.internal.clearcut.r1_2 binding = com.google.android.gms.internal.clearcut.r1_2.q(from, recyclerView);
                holder = new PlaceholderHolder(binding);
                break;
            case 2:
                Candidate tbBinding = Candidate.inflate(from, recyclerView);
                holder = new ResultHolder(tbBinding);
                break;
            case 3:
                View view2 = from.inflate(R.layout.rv_about_item, recyclerView, false);
                // i2 tracks the id being looked up, so the exception names the child that is
                // missing. For example, R.id.value is named when the name view exists but the
                // value view does not.
                int i2 = R.id.name;
                TextView textView = (TextView) ViewBindings.findChildViewById(view2, R.id.name);
                if (textView != null) {
                    i2 = R.id.value;
                    AppCompatTextView textView2 = (AppCompatTextView) ViewBindings.findChildViewById(view2, R.id.value);
                    if (textView2 != null) {
                        Candidate tbBinding2 = new Candidate((ConstraintLayout) view2, textView, textView2, 9);
                        return new ResultHolder(tbBinding2, 0);
                    }
                }
                throw new NullPointerException("Missing required view with ID: " + view2.getResources().getResourceName(i2));
            case 4:
                View view3 = from.inflate(R.layout.rv_about_description, recyclerView, false);
                // The description layout needs only this one child. Without it, row creation fails
                // at once with an exception naming the id, not later during bind.
                TextView textView3 = (TextView) ViewBindings.findChildViewById(view3, R.id.description);
                if (textView3 == null) {
                    throw new NullPointerException("Missing required view with ID: " + view3.getResources().getResourceName(R.id.description));
                }
                holder = new ResultHolder(new SectionBinding((ConstraintLayout) view3, textView3, 0));
                break;
            default:
                // Type 0 (title) and any unknown type use the section layout.
                SectionBinding sectionBinding = SectionBinding.inflateAboutSection(from, (RecyclerView) recyclerView);
                holder = new ResultHolder(sectionBinding, 0);
                break;
        }
        return holder;
    }
}
