/*
 * Row holder with nothing to bind: the row is the layout held in the binding's h field, and bind
 * only checks that the item is non-null.
 */
package app.results;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.internal.clearcut.r1_2;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceholderHolder extends BaseHolder {

    public PlaceholderHolder(r1_2 binding) {
        super((ConstraintLayout) binding.h);
    }

    @Override
    public final void bind(DocumentReaderHolder base) {
        Intrinsics.checkNotNullParameter(base, "base");
    }
}
