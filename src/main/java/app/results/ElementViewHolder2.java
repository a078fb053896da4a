/*
 * Caches the views of one element row. Each view is looked up once by id when the holder is
 * created, so binding code reads fields instead of searching the tree.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

public final class ElementViewHolder2 extends RecyclerView.ViewHolder {
    public final View elementTypeLayout;
    public final View rootLayout;
    public final TextView diagnosesType;
    public final ImageView statusImage;
    public final View colorView;
    public final View arrow;
    public final View imageLayout;
    public final ImageView resultGraphic;

    public ElementViewHolder2(View itemView) {
        super(itemView);
        // findViewById returns null for an id the inflated layout lacks, so any of these fields is
        // null when the holder wraps a layout without that id.
        this.elementTypeLayout = itemView.findViewById(R.id.elementTypeLayout);
        this.rootLayout = itemView.findViewById(R.id.rootDianosesTypeLt);
        this.diagnosesType = itemView.findViewById(R.id.diagnosesTypeTxt);
        this.statusImage = itemView.findViewById(R.id.elementStatusImageIv);
        this.colorView = itemView.findViewById(R.id.colorView);
        this.arrow = itemView.findViewById(R.id.arrowIv);
        this.imageLayout = itemView.findViewById(R.id.imageLayout);
        this.resultGraphic = itemView.findViewById(R.id.graphicResultIv);
    }
}
