/*
 * Holder for rows with static content. It wraps either a Candidate or an r1_2 binding and passes
 * that binding's root ConstraintLayout to the base class. In both variants, bind only checks that
 * the item is non-null.
 */
package app.results;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util2.Candidate;
import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderViewHolder extends BaseResultViewHolder {

    // 0: bound to a Candidate, 1: bound to an r1_2 binding
    public final int variant;

    public PlaceholderViewHolder(com.google.android.gms.internal.clearcut.r1_2 binding) {
        super((ConstraintLayout) binding.h);
        this.variant = 1;
        // Neither binding is stored; only its root view reaches the base class.
        Intrinsics.checkNotNullExpressionValue((ConstraintLayout) binding.h, "binding.root");
    }

    public PlaceholderViewHolder(Candidate candidate) {
        super(candidate.getRoot());
        this.variant = 0;
        Intrinsics.checkNotNullExpressionValue(candidate.getRoot(), "binding.root");
    }

    @Override
    public final void bind(DocumentReaderHolder scanItem) {
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(scanItem, "base");
                return;
            default:
                Intrinsics.checkNotNullParameter(scanItem, "base");
                return;
        }
    }
}
