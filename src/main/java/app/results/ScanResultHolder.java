/*
 * Holder for a scan result row that finds its image, name, document id, country, date and delete
 * checkbox views once, so binding does not search the view tree on every call.
 */
package app.results;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.documentreader.R;

import ui.dialog.RecyclerItemHolder;

public final class ScanResultHolder extends RecyclerItemHolder {
    public final ImageView imageView;
    public final TextView fullNameView;
    public final ViewGroup parentView;
    public final TextView documentIdView;
    public final CheckBox deleteCheckBox;
    public final TextView countryView;
    public final TextView dateView;

    public ScanResultHolder(View view) {
        super(view);

        // findViewById returns null for an id that is not in this layout, so a field is null when
        // the row layout lacks that view.
        parentView = view.findViewById(R.id.scanResultItemParent);
        imageView = view.findViewById(R.id.imageView);
        ImageView errorStatusIv = view.findViewById(R.id.errorStatusIv);
        countryView = view.findViewById(R.id.countryTxt);
        fullNameView = view.findViewById(R.id.fullNameTxt);
        documentIdView = view.findViewById(R.id.documentIdTxt);
        dateView = view.findViewById(R.id.dateTxt);
        deleteCheckBox = view.findViewById(R.id.deleteCb);
    }
}
