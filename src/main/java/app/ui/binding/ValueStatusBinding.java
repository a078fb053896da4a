/*
 * Binds a value row with a status icon. Like ValueResultBinding, it maps the layout into an array,
 * passes the status icon to the base class and keeps its own valueText. It copies value into
 * valueText when setValue (bit 1) or invalidateAll (bit 2) has marked it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ralnevio.documentreader.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ValueStatusBinding extends ValueBindingBase {
    /**
     * Positions 2 to 6 hold id-only views; positions 0 and 1 are the tagged root and valueText.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final TextView valueText;

    static {
        sViewsWithIds.put(R.id.arrowLayout, 2);
        sViewsWithIds.put(R.id.arrowIv, 3);
        sViewsWithIds.put(R.id.comparisonRoot, 4);
        sViewsWithIds.put(R.id.valueStatus, 5);
        sViewsWithIds.put(R.id.divider, 6);
    }

    public ValueStatusBinding(View view) {
        this(view, mapBindings(view));
    }

    private ValueStatusBinding(View view, Object[] args) {
        // Only slots 0, 1 and 5 are read; mapping fills the arrow, comparisonRoot and divider
        // slots, but they are not kept.
        super(view, (ImageView) args[5]);
        ((RelativeLayout) args[0]).setTag(null);
        // Assigned after super returns, since no field can be set before the base constructor
        // runs.
        valueText = (TextView) args[1];
        valueText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // Collects the layout's views into an array indexed by binding position.
    private static Object[] mapBindings(View view) {
        Object[] args = new Object[7];
        mapBindings(view, args, null, sViewsWithIds, true);
        return args;
    }

    @Override public final void executeBindings() {
        long flag = 0;
        synchronized(this) {
            flag = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String value = this.value;
        // Uses the same masking as ValueResultBinding: either bit causes the current value to be
        // written.
        if ((flag & 3L) != 0L) {
            TextViewBindingAdapter.setText(valueText, value);
        }
    }

    @Override public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override public final void invalidateAll() {
        synchronized(this) {
            // Assignment drops a pending bit 1, but bit 2 alone still rewrites the current value.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override public final void setValue(String value) {
        this.value = value;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        // Schedules executeBindings after notifying observers, so the text updates on the next
        // pass rather than here.
        notifyChange();
        requestRebind();
    }
}
