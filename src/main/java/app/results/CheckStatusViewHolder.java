/*
 * Binds result rows in one of two modes chosen by the constructor. Wrapping a Candidate, it only
 * hides that binding's secondary view. Wrapping an ItemBinding, it renders a StatusItem2: it
 * resolves the title string, sets the label, and shows or hides two icons depending on whether
 * their resource ids are set. The variant set in each constructor picks the branch in bind, where
 * binding is cast to the matching type.
 */
package app.results;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.ui.binding.ItemBinding;
import app.util2.Candidate;
import kotlin.jvm.internal.Intrinsics;

public final class CheckStatusViewHolder extends BaseResultViewHolder {

    // 0: bound to a Candidate, 1: bound to an ItemBinding
    public final int variant;

    /**
     * Holds either the Candidate or the ItemBinding; its runtime type matches variant, which is
     * what lets the casts in bind succeed.
     */
    public final Object binding;

    public CheckStatusViewHolder(Candidate candidate) {
        super(candidate.getRoot());
        this.variant = 0;
        Intrinsics.checkNotNullExpressionValue(candidate.getRoot(), "binding.root");
        this.binding = candidate;
    }

    public CheckStatusViewHolder(ItemBinding itemBinding) {
        super(itemBinding.rootView);
        this.variant = 1;
        Intrinsics.checkNotNullExpressionValue(itemBinding.rootView, "binding.root");
        this.binding = itemBinding;
    }

    @Override
    public final void bind(DocumentReaderHolder scanItem) {
        boolean z;
        int i = this.variant;
        Object obj = this.binding;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(scanItem, "base");
                ((View) ((Candidate) obj).secondaryView).setVisibility(8);
                return;
            default:
                Intrinsics.checkNotNullParameter(scanItem, "base");
                // The ItemBinding mode expects the adapter to pass only StatusItem2 items; any
                // other DocumentReaderHolder fails this cast with ClassCastException.
                StatusItem2 item = (StatusItem2) scanItem;
                Context context = this.context;
                Intrinsics.checkNotNullParameter(context, "context");
                // When titleRes is set, item.title is overwritten on every bind, so the label
                // always shows the string read from the current Context.
                Integer num = item.titleRes;
                if (num != null) {
                    String string = context.getString(num.intValue());
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(it)");
                    item.title = string;
                }
                ItemBinding itemBinding = (ItemBinding) obj;
                itemBinding.labelView.setText(item.title);
                // arrowView shows primaryIconRes and iconView shows secondaryIconRes.
                ImageView imageView = itemBinding.arrowView;
                Integer num2 = item.primaryIconRes;
                if (num2 != null) {
                    imageView.setImageResource(num2.intValue());
                }
                if (num2 != null) {
                    z = true;
                } else {
                    z = false;
                }
                // 0 is VISIBLE and 4 is INVISIBLE, so a missing icon still keeps its space in the
                // layout instead of collapsing it.
                imageView.setVisibility(z ? 0 : 4);
                ImageView imageView2 = itemBinding.iconView;
                Integer num3 = item.secondaryIconRes;
                if (num3 != null) {
                    imageView2.setImageResource(num3.intValue());
                }
                imageView2.setVisibility(num3 != null ? 0 : 4);
                return;
        }
    }
}
