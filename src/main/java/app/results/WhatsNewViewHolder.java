/*
 * Caches the title, description and image views of a what's-new row, each found once by id in the
 * constructor so binding code can set them without repeated lookups.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

public final class WhatsNewViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleText;
    public final TextView descriptionText;
    public final ImageView image;

    public WhatsNewViewHolder(View view) {
        super(view);
        this.titleText = (TextView) view.findViewById(R.id.whatsNewTitleTv);
        this.descriptionText = (TextView) view.findViewById(R.id.whatsNewDescriptionTv);
        this.image = (ImageView) view.findViewById(R.id.whatsNewIv);
    }
}
