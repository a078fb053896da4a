/*
 * Base for holders showing one result image; the view is found once by the graphicResultIv id when
 * the holder is built.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

public abstract class GraphicViewHolder extends RecyclerView.ViewHolder {

    public final ImageView graphicView;

    public GraphicViewHolder(View rootView) {
        super(rootView);
        graphicView = rootView.findViewById(R.id.graphicResultIv);
    }
}
