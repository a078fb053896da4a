/*
 * Supplies three kinds of list from one adapter, chosen by the mode fixed at construction: mode 0
 * shows OnboardingPage items, mode 1 shows results ListItems whose own type picks the layout, and
 * any other mode shows WhatsNewItem entries. onCreateViewHolder, onBindViewHolder and
 * getItemViewType all switch on that same mode, so the items must match the mode or binding throws
 * ClassCastException. The list is stored as passed, so a caller that changes it must notify the
 * adapter, as ActionClickListener kind 2 does after toggling a row.
 */
package onboarding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.clearcut.r1_2;
import com.ralnevio.documentreader.R;

import app.util2.Candidate;


import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BaseViewHolder;
import app.ui.ExpandableHolder;
import app.ui.ItemHolder;
import app.ui.ListItem;
import app.ui.ListItem2;
import app.ui.TextHolder;

import app.results.WhatsNewViewHolder;

import regula.face.Wrapper;

import app.model.WhatsNewItem;

import bindings.ItemSwitchBinding;

public final class ItemAdapter extends RecyclerView.Adapter {
    /**
     * This is the layout mode, not a per-item view type, and it never changes after construction.
     */
    public final int viewType;
    public final List items;

    public ItemAdapter(int viewType, ArrayList arrayList) {
        this.viewType = viewType;
        this.items = arrayList;
    }

    /**
     * The single-argument form uses mode 0, the onboarding pages.
     */
    public ItemAdapter(ArrayList arrayList) {
        this(0, arrayList);
    }

    /**
     * Creates a holder. itemViewType from getItemViewType is consulted only in mode 1, and the other modes use
     * one layout each.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int itemViewType) {
        switch (viewType) {
            case 0:
                Intrinsics.checkNotNullParameter(recyclerView, "parent");
                View itemView = LayoutInflater.from(recyclerView.getContext())
                        .inflate(R.layout.onboarding_item, recyclerView, false);
                // missingId follows the view being looked up, so the exception below names the
                // first child the layout lacks.
                int missingId = R.id.bottomGuideline;
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(itemView, R.id.bottomGuideline);
                if (guideline != null) {
                    missingId = R.id.iv_onboard;
                    ImageView imageView = (ImageView) ViewBindings.findChildViewById(itemView, R.id.iv_onboard);
                    if (imageView != null) {
                        missingId = R.id.tv_desc;
                        TextView textView = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_desc);
                        if (textView != null) {
                            missingId = R.id.tv_header;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(itemView, R.id.tv_header);
                            if (textView2 != null) {
                                // The binding slots are, in order, guideline, image, description
                                // and header; onBindViewHolder reads them as secondView, thirdView
                                // and fourthView.
                                return new OnboardingViewHolder(new ItemSwitchBinding((ConstraintLayout) itemView, guideline, imageView, textView, textView2, 13));
                            }
                        }
                    }
                }
                throw new NullPointerException("Missing required view with ID: ".concat(itemView.getResources().getResourceName(missingId)));

            case 1:
                LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
                // Types 0 and 1 share the title layout and differ only in the flag given to
                // TextHolder: 1 for type 0 and 0 for type 1.
                if (itemViewType == 0) {
                    Wrapper titleWrapper = Wrapper.inflateResultTitle(inflater, (RecyclerView) recyclerView);
                    return new TextHolder(titleWrapper, 1);
                } else if (itemViewType == 1) {
                    Wrapper titleWrapper = Wrapper.inflateResultTitle(inflater, (RecyclerView) recyclerView);
                    return new TextHolder(titleWrapper, 0);
                } else if (itemViewType == 2) {
                    Candidate candidate = Candidate.inflateCompact(inflater, recyclerView);
                    return new ItemHolder(candidate);
                } else if (itemViewType == 3) {
                    Candidate candidate = Candidate.inflateFull(inflater, recyclerView);
                    return new ExpandableHolder(candidate);
                } else if (itemViewType == 4) {
                    r1_2 imageTile = r1_2.q(inflater, recyclerView);
                    return new ItemHolder(imageTile);
                } else {
                    // Any type outside 0 to 5 falls back to the full expandable layout, as type 3
                    // does.
                    if (itemViewType != 5) {
                        Candidate candidate = Candidate.inflateFull(inflater, recyclerView);
                        return new ExpandableHolder(candidate);
                    } else {
                        View checkView = inflater.inflate(R.layout.rv_results_check_item_text, recyclerView, false);
                        // missingCheckId follows the same pattern, naming the first absent child
                        // of the check row.
                        int missingCheckId = R.id.checkLabel;
                        TextView checkLabel = (TextView) ViewBindings.findChildViewById(checkView, R.id.checkLabel);
                        if (checkLabel != null) {
                            missingCheckId = R.id.checkValue;
                            TextView checkValue = (TextView) ViewBindings.findChildViewById(checkView, R.id.checkValue);
                            if (checkValue != null) {
                                missingCheckId = R.id.line;
                                View line = ViewBindings.findChildViewById(checkView, R.id.line);
                                if (line != null) {
                                    return new ItemHolder(new ItemSwitchBinding((LinearLayout) checkView, checkLabel, checkValue, line, (LinearLayout) checkView, 17));
                                }
                            }
                        }
                        throw new NullPointerException("Missing required view with ID: ".concat(checkView.getResources().getResourceName(missingCheckId)));
                    }
                }

            default:
                // Modes other than 0 and 1 ignore itemViewType and always inflate the what's-new
                // row.
                View whatsNewView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.whats_new_rv_item, recyclerView, false);
                return new WhatsNewViewHolder(whatsNewView);
        }
    }

    /**
     * Binds the item at position into a holder that onCreateViewHolder built for the same mode.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                OnboardingViewHolder item = (OnboardingViewHolder) holder;
                // The title goes to the header view (fourthView) and the description to thirdView;
                // imageRes must be a drawable resource id.
                OnboardingPage page = (OnboardingPage) items.get(position);
                ((ImageView) item.binding.secondView).setImageResource(page.imageRes);
                ((TextView) item.binding.fourthView).setText(page.title);
                ((TextView) item.binding.thirdView).setText(page.description);
                return;

            case 1:
                BaseViewHolder item2 = (BaseViewHolder) holder;
                // bind runs first; a click listener is then attached only to expandable holders
                // whose item is a ListItem2 with at least one child.
                item2.bind((ListItem) items.get(position));
                ListItem listItem = (ListItem) items.get(position);
                if ((item2 instanceof ExpandableHolder) && (listItem instanceof ListItem2)) {
                    ListItem2 listItem2 = (ListItem2) listItem;
                    if (listItem2.children.size() > 0) {
                        ExpandableHolder expandableHolder = (ExpandableHolder) item2;
                        // Kind 2 flips listItem2.selected and redraws the whole list through this
                        // adapter.
                        expandableHolder.clickListener = new ActionClickListener(2, this, listItem2);
                    }
                }
                return;

            default:
                // In this mode every item must be a WhatsNewItem, and iconRes is a drawable
                // resource id.
                WhatsNewItem whatsNewItem = (WhatsNewItem) items.get(position);
                WhatsNewViewHolder whatsNewViewHolder = (WhatsNewViewHolder) holder;
                whatsNewViewHolder.titleText.setText(whatsNewItem.title);
                whatsNewViewHolder.descriptionText.setText(whatsNewItem.description);
                whatsNewViewHolder.image.setImageResource(whatsNewItem.iconRes);
                return;
        }
    }

    @Override
    public final int getItemCount() {
        // Every mode counts the same list, so an empty list shows no rows.
        switch (viewType) {
            case 0:
                return this.items.size();

            case 1:
                return this.items.size();

            default:
                return this.items.size();
        }
    }

    /**
     * Mode 1 reports each item's own type so onCreateViewHolder can pick its layout. The other modes always return
     * 0.
     */
    @Override
    public final int getItemViewType(int position) {
        switch (viewType) {
            case 0:
                return 0;

            case 1:
                return ((ListItem) this.items.get(position)).getType();

            default:
                return 0;
        }
    }
}
