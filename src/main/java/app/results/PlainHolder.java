/*
 * Holder for rows that only show their layout, rooted at the binding's h view cast to
 * ConstraintLayout.
 */
package app.results;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class PlainHolder extends ItemHolder {
    public PlainHolder(com.google.android.gms.internal.clearcut.r1_2 binding) {
        super((ConstraintLayout) binding.h);
    }

    @Override
    public final void bind(DocumentReaderHolder scanResultItemBase, Position position) {
        // Nothing to bind for plain rows.
    }
}
