/*
 * Holds the caption, image and divider views of one graphic result row, looked up once by id from
 * the inflated row layout.
 */
package app.results;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

public final class GraphicResultViewHolder extends RecyclerView.ViewHolder {
    public final TextView resultText;
    public final ImageView resultImage;
    public final View divider;

    public GraphicResultViewHolder(ViewGroup viewGroup) {
        // The inflated row group itself becomes the item view that RecyclerView recycles.
        super(viewGroup);
        this.resultText = (TextView) viewGroup.findViewById(R.id.graphicResultTv);
        this.resultImage = (ImageView) viewGroup.findViewById(R.id.graphicResultIv);
        this.divider = viewGroup.findViewById(R.id.divider);
    }
}
