/*
 * Binds settings-style list rows. Each constructor wraps one binding type and records a kind code,
 * and bind switches on that code to cast both the stored binding and the incoming
 * DocumentReaderHolder to the matching types. Kind 0 wraps a Candidate and only sizes its divider
 * line, kind 1 fills an ActionItem row, kind 2 fills a TitleItem section header, and kinds 3 and 4
 * wrap switch and header bindings. Each holder must receive an item of the matching class, since a
 * mismatch fails the cast.
 */
package app.results;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnevio.documentreader.R;

import app.activity.ActivityUtils;
import app.views.BooleanConverter;
import bindings.ItemSwitchBinding;
import app.ui.binding.HeaderBinding;
import app.ui.binding.ItemBinding;
import app.ui.binding.SectionBinding;
import app.util.SdkUtils;
import app.util2.Candidate;
import app.res.Dimens;

public final class ItemViewHolder extends ResultViewHolder3 {
    /**
     * Selects the branch in bind and is fixed by the constructor used, from 0 to 4.
     */
    public final int kind;
    /**
     * Stored as Object because five binding classes share this holder; bind casts it back
     * according to kind.
     */
    public final Object binding;

    // Holder for a TitleItem row
    public ItemViewHolder(SectionBinding binding) {
        super(binding.rootView);
        this.kind = 2;
        this.binding = binding;
    }

    // Holder for an ActionItem row
    public ItemViewHolder(ItemBinding binding) {
        super(binding.rootView);
        this.kind = 1;
        this.binding = binding;
    }

    public ItemViewHolder(ItemSwitchBinding binding) {
        super(binding.getRoot());
        this.kind = 3;
        this.binding = binding;
    }

    public ItemViewHolder(HeaderBinding binding) {
        super(binding.rootView);
        this.kind = 4;
        this.binding = binding;
    }

    public ItemViewHolder(Candidate binding) {
        super(binding.getRoot());
        this.kind = 0;
        this.binding = binding;
    }

    @Override
    public final void bind(DocumentReaderHolder item) {
        int n1 = this.kind;
        Context context = this.context;
        Object binding = this.binding;
        switch (n1) {
            case 0: {
                Candidate candidateBinding = (Candidate)binding;
                ((View)candidateBinding.line2).setVisibility(0);
                View line2 = (View)candidateBinding.line2;
                // The line spans the icon plus two activity margins
                int[] computeWidth = new int[]{R.dimen.icon, R.dimen.ActivityMargin, R.dimen.ActivityMargin};
                Dimens dimens = BooleanConverter.dimens;
                int total = 0;
                int length = computeWidth.length;
                int i = 0;
                while (i < length) {
                    int value = computeWidth[i];
                    // Each dimension is truncated to whole pixels before summing, so an icon of
                    // 24.6 and margins of 16.4 give 24 + 16 + 16 = 56, not 57.
                    total += (int)line2.getContext().getResources().getDimension(value);
                    ++i;
                }
                Integer n = (Integer)total;
                ViewGroup.LayoutParams layoutParams = line2.getLayoutParams();
                // Writing the width back through setLayoutParams makes the new size take effect on
                // the next layout.
                layoutParams.width = (int)n;
                line2.setLayoutParams(layoutParams);
                return;
            }
            case 1: {
                ActionItem actionItem = (ActionItem)item;
                Integer titleRes = actionItem.titleRes;
                // Resolving here replaces any earlier text, so a title resource takes precedence
                // over text set by hand.
                if (titleRes != null) {
                    int title = (int)titleRes;
                    String content1 = context.getString(title);
                    actionItem.text = content1;
                }
                ItemBinding itemBinding = (ItemBinding)binding;
                itemBinding.labelView.setText((CharSequence)actionItem.text);
                // The arrow view shows the item's icon resource, while the icon view below is only
                // shown or hidden.
                itemBinding.arrowView.setImageResource(actionItem.iconRes);
                ConstraintLayout rootView = itemBinding.rootView;
                SdkUtils.setLayoutBackground((View)rootView, actionItem.position);
                rootView.setOnClickListener(actionItem.clickListener);
                Dimens dimens = BooleanConverter.dimens;
                // An invisible item gets 4 (View.INVISIBLE), which hides the icon view but keeps
                // its space; otherwise it gets 0 (View.VISIBLE).
                int n3 = !actionItem.visible ? 4 : 0;
                itemBinding.iconView.setVisibility(n3);
                return;
            }
            case 2: {
                TitleItem titleItem = (TitleItem)item;
                // Resolves the resource title and optional uppercasing into the item's text before
                // it is shown.
                titleItem.resolveText(context);
                SectionBinding sectionBinding = (SectionBinding)binding;
                sectionBinding.titleView.setText((CharSequence)titleItem.text);
                return;
            }
            case 3: {
                ActivityUtils.checkItem(item);
                ItemSwitchBinding extendedActionBinding = (ItemSwitchBinding)binding;
                Object switchView = extendedActionBinding.getRoot();
                throw null;
            }
            default: {
                ActivityUtils.checkItem(item);
                HeaderBinding headerBinding = (HeaderBinding)binding;
                TextView titleView2 = headerBinding.titleView;
                throw null;
            }
        }
    }
}
