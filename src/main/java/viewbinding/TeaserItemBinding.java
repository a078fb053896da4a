package viewbinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of one teaser page (teaser_item): title, description, picture and the plans it is in. */
public final class TeaserItemBinding {
    public final ConstraintLayout rootView;
    public final TextView description;
    public final ImageView image;
    public final TextView includedPlans;
    public final TextView title;

    // the root is passed twice (as the root and as the layout), the variant is not stored
    public TeaserItemBinding(ConstraintLayout rootView, TextView description, ImageView image, TextView includedPlans,
                             ConstraintLayout layout, TextView title, int variant) {
        this.rootView = rootView;
        this.description = description;
        this.image = image;
        this.includedPlans = includedPlans;
        this.title = title;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }
}
