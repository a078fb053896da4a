/*
 * Holds the root layout and the title and subtitle views of a header; the constructor only stores
 * the references and looks nothing up.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class HeaderBinding {
    public final ConstraintLayout rootView;
    public final TextView subtitleView;
    public final TextView titleView;

    // variant is not stored
    public HeaderBinding(ConstraintLayout ll, TextView tv, TextView tv2, int variant) {
        this.rootView = ll;
        this.titleView = tv;
        this.subtitleView = tv2;
    }
}
