/*
 * Holds the root, icon, arrow and label views of a row, which both constructors store unchanged.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBinding {
    public final ImageView arrowView;
    public final ImageView iconView;
    public final TextView labelView;
    public final ConstraintLayout rootView;

    public ItemBinding(ConstraintLayout rootView, ImageView iconView, ImageView arrowView, TextView labelView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.arrowView = arrowView;
        this.labelView = labelView;
    }

    /**
     * Differs from the other constructor only in swapping the arrow and label parameters; because
     * each position has a distinct type, Java can tell the two overloads apart.
     */
    public ItemBinding(ConstraintLayout rootView, ImageView iconView, TextView labelView, ImageView arrowView) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.labelView = labelView;
        this.arrowView = arrowView;
    }
}
