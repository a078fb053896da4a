/*
 * Holder for header rows whose root is the binding's h view, cast to ConstraintLayout; it binds
 * nothing.
 */
package app.results;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HeaderHolder extends BaseItemHolder {

    public HeaderHolder(com.google.android.gms.internal.clearcut.r1_2 binding) {
        super((ConstraintLayout) binding.h);
    }

    @Override
    public final void bind(DocumentReaderHolder item) {
        // Header rows have no data to bind.
    }
}
