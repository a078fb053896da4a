/*
 * Holds the group row's title text, expand arrow, group icon and authGroupParent container, each
 * looked up by id once when the holder is created.
 */
package app.results;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnevio.documentreader.R;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final TextView groupTitle;
    public final ImageView arrow;
    public final ImageView resultGroupIcon;
    public final View authGroupParent;

    public GroupViewHolder(View view) {
        super(view);
        this.groupTitle = (TextView) view.findViewById(R.id.groupTitleTv);
        this.arrow = (ImageView) view.findViewById(R.id.arrowIv);
        this.resultGroupIcon = (ImageView) view.findViewById(R.id.resultGroupIv);
        this.authGroupParent = view.findViewById(R.id.authGroupParent);
    }
}
