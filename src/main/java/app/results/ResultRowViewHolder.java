/*
 * Holds the views of one expandable result row, each found once by id at construction. It also
 * installs the click handler on the element type area, so binding code only has to fill values.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

import com.ralnevio.documentreader.api.ClickHandler;

public final class ResultRowViewHolder extends RecyclerView.ViewHolder {
    public final View rootLayout;
    public final ImageView arrow;
    public final TextView resultValue;
    public final TextView referenceValue;
    public final TextView etalonValue;
    public final TextView diagnosesType;
    public final View expandableLayout;
    public final ImageView resultGraphic;
    public final ImageView statusImage;
    public final TextView elementType;

    public ResultRowViewHolder(View item) {
        super(item);
        this.rootLayout = item.findViewById(R.id.rootDianosesTypeLt);
        this.arrow = item.findViewById(R.id.arrowIv);
        this.resultValue = item.findViewById(R.id.resultValueTv);
        this.referenceValue = item.findViewById(R.id.referenceValueTv);
        this.etalonValue = item.findViewById(R.id.etalonValueTv);
        this.diagnosesType = item.findViewById(R.id.diagnosesTypeTxt);
        this.resultGraphic = item.findViewById(R.id.graphicResultIv);
        this.statusImage = item.findViewById(R.id.elementStatusImageIv);
        this.elementType = item.findViewById(R.id.elementTypeTxt);
        this.expandableLayout = item.findViewById(R.id.expandableLayout);

        // The listener is set once here rather than on each bind, so it stays with the holder
        // across recycling. If the layout has no elementTypeLt, findViewById returns null and this
        // line throws NullPointerException.
        item.findViewById(R.id.elementTypeLt).setOnClickListener(new ClickHandler(this, 10));
    }
}
