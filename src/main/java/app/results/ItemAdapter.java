/*
 * RecyclerView adapter over a list of DocumentReaderHolder items. getItemViewType maps each item's
 * class to a type number, and onCreateViewHolder inflates the layout for that type and wraps it in
 * a ResultViewHolder3. onBindViewHolder then passes the item at the same position to that holder's
 * bind. The list is stored, not copied, so the count and binding reflect its contents at each
 * call.
 */
package app.results;

import android.view.ViewGroup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.HeaderBinding;
import app.ui.binding.ItemBinding;
import app.ui.binding.SectionBinding;
import app.util2.Candidate;

import bindings.ItemSwitchBinding;

import com.google.android.gms.internal.clearcut.r1_2;
import com.ralnevio.documentreader.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import ui.dialog.BaseOptionsAdapter;

import androidx.viewbinding.ViewBindings;

/**
 * Adapter over DocumentReaderHolder values. The view type chooses the layout, and the holder's bind fills it.
 */
public final class ItemAdapter extends BaseOptionsAdapter {
    /**
     * Position arguments from the RecyclerView index straight into this list.
     */
    public final List items;

    @Override
    public int getItemViewType(int position) {
        DocumentReaderHolder it = (DocumentReaderHolder) this.items.get(position);
        // TitleItem maps to 0, WhatsNewItem to 1, PlaceholderItem to 2 and ActionItem to 3. Any
        // other class gets -1, which takes the default branch of onCreateViewHolder and so gets
        // the same section layout as 0.
        return it instanceof TitleItem ? 0 : (it instanceof PlaceholderItem ? 2 : (it instanceof WhatsNewItem ? 1 : (it instanceof ActionItem ? 3 : -1)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder onCreateViewHolder returns is a ResultViewHolder3.
        ResultViewHolder3 vh = (ResultViewHolder3) holder;
        vh.bind((DocumentReaderHolder) this.items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        Intrinsics.checkNotNullParameter(parent, "parent");
        ResultViewHolder3 holder;
        LayoutInflater inflater;
        // Required child views are found with ViewBindings.findChildViewById, and the first one
        // missing aborts creation with a NullPointerException that names it.
        switch (viewType) {
            case 6: {
                // Type 6 gets a bare View with no inflated layout, held by a BlankViewHolder.
                v = new View(parent.getContext());
                holder = new BlankViewHolder(v);
                break;
            }
            default: {
                inflater = LayoutInflater.from(parent.getContext());
                // parent must be a RecyclerView here, or the cast throws ClassCastException.
                holder = new ItemViewHolder(SectionBinding.inflateSection(inflater, (RecyclerView) parent));
                break;
            }
            case 5: {
                inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(R.layout.rv_menu_subscription_promotion, parent, false);
                int id;
                TextView trialView;
                TextView unlockView;
                // Each assignment to id happens just before its lookup, so when the chain stops at
                // a null view, id holds that view's id. For example, if star and tv7DayTrial are
                // found but tvUnlockUnlimitedSaves is not, the message names
                // tvUnlockUnlimitedSaves.
                if ((ImageView) ViewBindings.findChildViewById(v, (id = R.id.star)) != null && (trialView = (TextView) ViewBindings.findChildViewById(v, (id = R.id.tv7DayTrial))) != null && (unlockView = (TextView) ViewBindings.findChildViewById(v, (id = R.id.tvUnlockUnlimitedSaves))) != null) {
                    HeaderBinding headerBinding = new HeaderBinding((ConstraintLayout) v, trialView, unlockView, 0);
                    holder = new ItemViewHolder(headerBinding);
                    break;
                }

                String missingName = v.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingName));
            }
            case 4: {
                inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(R.layout.rv_menu_subscription_plan, parent, false);
                int id;
                TextView descriptionView;
                View planView;
                if ((descriptionView = (TextView) ViewBindings.findChildViewById(v, (id = R.id.description))) != null && (planView = ViewBindings.findChildViewById(v, (id = R.id.subscription_plan))) != null) {
                    TextView labelView;
                    // label is looked up inside the nested subscription_plan view, not the row
                    // root. Its message names R.id.label directly because id still holds
                    // subscription_plan.
                    if ((labelView = (TextView) ViewBindings.findChildViewById(planView, R.id.label)) == null) {
                        String labelName = planView.getResources().getResourceName(R.id.label);
                        throw new NullPointerException("Missing required view with ID: ".concat(labelName));
                    } else {
                        ConstraintLayout planLayout = (ConstraintLayout) planView;
                        // The nested plan view gets its own SectionBinding, which then becomes one
                        // part of the row's ItemSwitchBinding.
                        SectionBinding planBinding = new SectionBinding(planLayout, labelView, 3);
                        ConstraintLayout topLayout;
                        TextView yourPlanView;
                        if ((topLayout = (ConstraintLayout) ViewBindings.findChildViewById(v, (id = R.id.top))) != null && (yourPlanView = (TextView) ViewBindings.findChildViewById(v, (id = R.id.yourPlanLabel))) != null) {
                            ItemSwitchBinding planItemBinding = new ItemSwitchBinding((ConstraintLayout) v, descriptionView, planBinding, topLayout, yourPlanView, 16);
                            holder = new ItemViewHolder(planItemBinding);
                            break;
                        }

                        // id was last set by the top or yourPlanLabel lookup, so the message names
                        // whichever of the two is missing.
                        String innerMissingName = v.getResources().getResourceName(id);
                        throw new NullPointerException("Missing required view with ID: ".concat(innerMissingName));
                    }
                }

                // Reached when description or subscription_plan is missing; id names the one that
                // failed.
                String missingName = v.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingName));
            }
            case 3: {
                inflater = LayoutInflater.from(parent.getContext());
                v = inflater.inflate(R.layout.rv_menu_item, parent, false);
                int id;
                ImageView arrowView;
                ImageView iconView;
                TextView titleView;
                // rv_menu_item requires arrow, icon and title, checked in that order.
                if ((arrowView = (ImageView) ViewBindings.findChildViewById(v, (id = R.id.arrow))) != null && (iconView = (ImageView) ViewBindings.findChildViewById(v, (id = R.id.icon))) != null && (titleView = (TextView) ViewBindings.findChildViewById(v, (id = R.id.title))) != null) {
                    ItemBinding itemBinding = new ItemBinding((ConstraintLayout) v, arrowView, iconView, titleView);
                    holder = new ItemViewHolder(itemBinding);
                    break;
                }

                String missingName = v.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingName));
            }
            case 2: {
                inflater = LayoutInflater.from(parent.getContext());
                // Types 1 and 2 get their bindings from their own inflate helpers; type 1 goes to
                // a BlankViewHolder, whose bind writes nothing.
                Candidate showTime = Candidate.inflate(inflater, parent);
                holder = new ItemViewHolder(showTime);
                break;
            }
            case 1: {
                inflater = LayoutInflater.from(parent.getContext());
                r1_2 blankBinding = r1_2.q(inflater, parent);
                holder = new BlankViewHolder(blankBinding);
                break;
            }
            case 0: {
                inflater = LayoutInflater.from(parent.getContext());
                // Same layout as the default branch; as the last case it needs no break.
                holder = new ItemViewHolder(SectionBinding.inflateSection(inflater, (RecyclerView) parent));
            }
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // Reads the list size on every call.
        return this.items.size();
    }

    public ItemAdapter(List items) {
        Intrinsics.checkNotNullParameter(items, "items");
        this.items = items;
    }
}
