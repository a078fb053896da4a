/*
 * Holder for an expandable element row. On top of the base type label and status icon, it finds
 * the arrow, type layout, image container and image view once at creation, so binding code reuses
 * them without repeated lookups.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralnevio.documentreader.R;

public final class ExpandableHolder extends BaseElementHolder {

    public final ImageView arrowImage;
    public final LinearLayout typeLayout;
    public final View imageLayout;
    public final ImageView image;

    public ExpandableHolder(View itemView) {
        super(itemView);
        this.arrowImage = itemView.findViewById(R.id.arrowIv);
        itemView.findViewById(R.id.expandableLayout);
        this.typeLayout = itemView.findViewById(R.id.elementTypeLt);
        this.imageLayout = itemView.findViewById(R.id.imageLayout);
        this.image = itemView.findViewById(R.id.imageIv);
    }
}
