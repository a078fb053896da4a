/*
 * Feeds a list of option items to a RecyclerView, choosing a radio-button row for titled items and
 * a hidden row for placeholders. onCreateViewHolder builds the holder for the view type that
 * getItemViewType reports, and onBindViewHolder passes the item at that position to the holder's
 * bind. Every radio row it creates is handed the selectable flag and the action.
 */
package ui.dialog;

import android.view.ViewGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.ralnevio.documentreader.R;

import app.results.PlaceholderItem;
import app.results.DocumentReaderHolder;
import app.results.TitledItem;
import app.util2.Candidate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class OptionsAdapter extends BaseOptionsAdapter {
    public final List items;
    public final boolean selectable;
    public final Function1 action;
    /**
     * Index of the highlighted titled item, set once in the constructor; it stays 0 when no item
     * is highlighted.
     */
    public int selectedPosition;

    public OptionsAdapter(List items, boolean selectable, DismissResultHandler dismissResultHandler) {
        super();
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
        this.selectable = selectable;
        this.action = dismissResultHandler;
        // Remember the position of the highlighted entry.
        for (DocumentReaderHolder item : (List<DocumentReaderHolder>) items) {
            // If several titled items are highlighted, the last one wins, so with [A, B*, C] the
            // result is 1; indexOf returns the first equal element, so equal duplicates resolve to
            // the earlier copy.
            if (item instanceof TitledItem && ((TitledItem) item).highlighted) {
                this.selectedPosition = this.items.indexOf(item);
            }
        }
    }

    @Override  // RecyclerView.Adapter
    public int getItemCount() {
        return this.items.size();
    }

    @Override  // RecyclerView.Adapter
    public int getItemViewType(int position) {
        DocumentReaderHolder item = (DocumentReaderHolder)this.items.get(position);
        // Type 1 (hidden row) is used only for a PlaceholderItem that is not a TitledItem. Every
        // other item gets type 0, whose holder casts it to TitledItem, so those items must be
        // titled.
        return !(item instanceof TitledItem) && item instanceof PlaceholderItem ? 1 : 0;
    }

    @Override  // RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseItemHolder)holder).bind(((DocumentReaderHolder)this.items.get(position)));
    }

    @Override  // RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holderRadio;
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if(viewType == 0) {
            View v = inflater.inflate(R.layout.rv_bottom_sheet_item, parent, false);
            // id tracks the lookup in progress, so the exception below names whichever view the
            // inflated layout lacks.
            int id = R.id.radio;
            RadioButton radioButton = (RadioButton)ViewBindings.findChildViewById(v, R.id.radio);
            if(radioButton != null) {
                id = R.id.title;
                TextView textView = (TextView)ViewBindings.findChildViewById(v, R.id.title);
                if(textView != null) {
                    Candidate binding = new Candidate(((ConstraintLayout)v), radioButton, textView, 10);
                    holderRadio = new RadioItemHolder(this, binding, this.action, this.selectable);
                    return holderRadio;
                }
            }
            throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(id));
        }
        // Any view type other than 0 falls through to a hidden row.
        Candidate binding1 = Candidate.inflate(inflater, parent);
        holderRadio = new HiddenItemHolder(binding1);
        return holderRadio;
    }
}
