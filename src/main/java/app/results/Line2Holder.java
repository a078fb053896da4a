/*
 * Holder that shows the binding's line2 divider and sets its width on every bind; the item and the
 * Position are ignored.
 */
package app.results;

import android.view.View;
import android.view.ViewGroup;

import app.util2.Candidate;
import com.ralnevio.documentreader.R;

public final class Line2Holder extends ItemHolder {
    public final Candidate binding;

    public Line2Holder(Candidate tbBinding) {
        super(tbBinding.getRoot());
        this.binding = tbBinding;
    }

    @Override
    public final void bind(DocumentReaderHolder scanResultItemBase, Position position) {
        ((View) this.binding.line2).setVisibility(View.VISIBLE);
        View line = (View) this.binding.line2;
        // Narrow the divider to the activity margin width.
        Number number = line.getContext().getResources().getDimension(R.dimen.ActivityMargin);
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
        layoutParams.width = number.intValue();
        line.setLayoutParams(layoutParams);
    }
}
