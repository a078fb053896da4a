/*
 * Row holder that draws nothing from its item. It is built either around a bare View (kind 0) or
 * around the h view of an r1_2 binding (kind 1).
 */
package app.results;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.clearcut.r1_2;

import kotlin.jvm.internal.Intrinsics;

public final class BlankViewHolder extends ResultViewHolder3 {
    public final int viewKind;

    @Override
    public void bind(DocumentReaderHolder base) {
        // Case 0 has no break, so both kinds fall through to the null check on base, and neither
        // kind writes to any view.
        switch (viewKind) {
            case 0: {
            }
            case 1: {
                Intrinsics.checkNotNullParameter(base, "base");
            }
        }
    }

    public BlankViewHolder(View v) {
        super(v);
        this.viewKind = 0;
    }

    public BlankViewHolder(r1_2 b) {
        super((ConstraintLayout) b.h);
        this.viewKind = 1;
        ConstraintLayout root = (ConstraintLayout) b.h;
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
    }
}
