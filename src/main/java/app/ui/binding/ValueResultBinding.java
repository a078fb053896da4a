/*
 * Binds one value row. The constructor maps the layout into an 11-slot array, keeps the views in
 * the base class and schedules a first bind. setValue stores the string, sets dirty bit 1 and
 * requests a rebind. executeBindings then copies value into valueText whenever bit 1 or bit 2 is
 * set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.ralnevio.documentreader.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ValueResultBinding extends ValueResultBindingBase {
    /**
     * Id-only views at positions 2 to 10; positions 0 and 1 hold the tagged root and valueText.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 2.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.valueDataRoot, 2);
        sViewsWithIds.put(R.id.arrowLayout, 3);
        sViewsWithIds.put(R.id.arrowIv, 4);
        sViewsWithIds.put(R.id.valueString, 5);
        sViewsWithIds.put(R.id.valueStatus, 6);
        sViewsWithIds.put(R.id.detailsLayout, 7);
        sViewsWithIds.put(R.id.pageValue, 8);
        sViewsWithIds.put(R.id.probabilityValue, 9);
        sViewsWithIds.put(R.id.divider, 10);
    }

    public ValueResultBinding(View view) {
        this(view, mapBindings(view));
    }

    private ValueResultBinding(View view, Object[] args) {
        // args[1] becomes valueText, the only view the bindings write to; the other slots are
        // stored for callers.
        super(view,
                (ImageView) args[4],
                (LinearLayout) args[3],
                (LinearLayout) args[7],
                (View) args[10],
                (TextView) args[8],
                (TextView) args[9],
                (ImageView) args[6],
                (TextView) args[5],
                (TextView) args[1]
        );
        ((RelativeLayout) args[0]).setTag(null);
        valueText.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    // Collects the layout's views into an array indexed by binding position.
    private static Object[] mapBindings(View view) {
        Object[] args = new Object[11];
        mapBindings(view, args, null, sViewsWithIds, true);
        return args;
    }

    @Override
    public final void executeBindings() {
        long flag = 0;
        synchronized (this) {
            flag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String value = this.value;
        // Mask 3 covers bit 1 from setValue and bit 2 from invalidateAll. For example, the
        // constructor leaves the flags at 2, so the first pass writes the still-null value.
        if ((flag & 3L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, value);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the text to be rewritten even if setValue was never called.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void setValue(String charSequence) {
        this.value = charSequence;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // notifyChange informs observers of this binding, and requestRebind schedules
        // executeBindings, which clears the bits again.
        notifyChange();
        requestRebind();
    }
}
