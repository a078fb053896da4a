/*
 * Base recycler view holder that looks up the element type label and status icon shared by the
 * diagnosis, graphic result and expandable row holders.
 */
package app.results;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

public class BaseElementHolder extends RecyclerView.ViewHolder {

    public final TextView typeText;
    public final ImageView statusImage;

    public BaseElementHolder(View itemView) {
        super(itemView);
        this.typeText = itemView.findViewById(R.id.elementTypeTxt);
        this.statusImage = itemView.findViewById(R.id.elementStatusImageIv);
    }
}
