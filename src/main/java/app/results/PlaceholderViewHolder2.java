package app.results;

import android.view.View;

/**
 * Graphic holder of the page-image rows of the security checks.
 */
public final class PlaceholderViewHolder2 extends GraphicViewHolder {
    public PlaceholderViewHolder2(View view) {
        super(view);
    }
}
