/*
 * Row holder for a group header. It finds the title, the expand indicator and the indeterminate
 * select checkbox once, at construction, and makes the title bold.
 */
package app.results;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;
import com.ralnevio.documentreader.demo.compatx.indeterm.RegIndeterminateCheckBox;

import ui.dialog.RecyclerItemHolder;

public final class GroupHolder extends RecyclerItemHolder {
    public final View rootView;
    public final TextView titleView;
    public final ImageView indicatorView;
    public final RegIndeterminateCheckBox selectCheckBox;

    public GroupHolder(View view) {
        super(view);
        // getRootView gives the topmost view of the hierarchy the row belongs to at this moment,
        // which is not necessarily the row itself.
        rootView = view.getRootView();
        titleView = view.findViewById(R.id.listTitle);
        titleView.setTypeface(null, Typeface.BOLD);
        indicatorView = view.findViewById(R.id.groupIndicatorIv);
        selectCheckBox = view.findViewById(R.id.groupSelectCB);
    }
}
