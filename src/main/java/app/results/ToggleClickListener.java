/*
 * Click handler that shows or hides one section of an ElementViewHolder2 and turns the arrow to
 * match.
 */
package app.results;

import android.view.View;

/**
 * which 0 toggles rootLayout and any other value toggles imageLayout. Both sections
 * rotate the same arrow.
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final int which;
    public final ElementViewHolder2 holder;

    public ToggleClickListener(ElementViewHolder2 elementViewHolder, int i) {
        this.which = i;
        this.holder = elementViewHolder;
    }

    @Override
    public final void onClick(View view) {
        int i = this.which;
        ElementViewHolder2 elementViewHolder = this.holder;
        switch (i) {
            case 0:
                // 0 is View.VISIBLE, so INVISIBLE and GONE both count as hidden. A hidden section
                // is shown and the arrow turns to 90 degrees; a visible one is set to GONE (8) and
                // the arrow returns to 0.
                if (elementViewHolder.rootLayout.getVisibility() != 0) {
                    elementViewHolder.arrow.setRotation(90.0f);
                    elementViewHolder.rootLayout.setVisibility(0);
                    return;
                } else {
                    elementViewHolder.rootLayout.setVisibility(8);
                    elementViewHolder.arrow.setRotation(0.0f);
                    return;
                }
            default:
                // Because both sections share one arrow, its rotation reflects only the section
                // clicked last, not the state of the other one.
                if (elementViewHolder.imageLayout.getVisibility() != 0) {
                    elementViewHolder.arrow.setRotation(90.0f);
                    elementViewHolder.imageLayout.setVisibility(0);
                    return;
                } else {
                    elementViewHolder.imageLayout.setVisibility(8);
                    elementViewHolder.arrow.setRotation(0.0f);
                    return;
                }
        }
    }
}
