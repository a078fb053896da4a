/*
 * Toggles the metadata details panel of one field in a ResultViewHolder2's bound layout. Mode 0
 * acts on the MRZ field section; any other mode acts on the barcode field section. Each click
 * reads the panel's current visibility and calls the holder's static collapse or expand helper
 * with that panel and its arrow image.
 */
package app.results;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ExpandClickListener implements View.OnClickListener {

    public final Context context;
    public final int mode;
    public final ResultViewHolder2 target;

    public ExpandClickListener(ResultViewHolder2 target, Context context, int mode) {
        this.mode = mode;
        this.target = target;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // mode is fixed at construction, so each section needs its own listener instance.
        switch (this.mode) {
            case 0:
                LinearLayout linearLayout2 = target.binding.mrzField.detailsLayout;
                ImageView imageView = target.binding.mrzField.arrowIv;
                // When the details are visible, collapseDetails runs the shrinking animation, which
                // ends with View.GONE. When hidden, expandDetails grows them back into view.
                if (linearLayout2.getVisibility() == View.VISIBLE) {
                    ResultViewHolder2.collapseDetails(context, linearLayout2, imageView);
                    return;
                } else {
                    ResultViewHolder2.expandDetails(context, linearLayout2, imageView);
                    return;
                }
            default:
                LinearLayout linearLayout = target.binding.barcodeField.detailsLayout;
                ImageView imageView2 = target.binding.barcodeField.arrowIv;
                // Same visibility test as mode 0. A collapsing panel stays VISIBLE until the
                // animation's last frame, so a quick second click starts another collapse instead
                // of expanding.
                if (linearLayout.getVisibility() == View.VISIBLE) {
                    ResultViewHolder2.collapseDetails(context, linearLayout, imageView2);
                    return;
                } else {
                    ResultViewHolder2.expandDetails(context, linearLayout, imageView2);
                    return;
                }
        }
    }
}
