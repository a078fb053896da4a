/*
 * Binds a layout that nests nine field layouts, each with its own binding: three value-result rows
 * and six simpler value rows. The public constructor maps the view tree into a 14-slot array,
 * hands the slots to the base class, registers each nested binding as a child and calls
 * invalidateAll. invalidateAll sets bit 512 and invalidates every child. The next executeBindings
 * uses that bit to write eight fixed label strings, then flushes each child's own pending
 * bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.ralnevio.documentreader.R;

public final class ComparisonBinding extends ComparisonBindingBase {
    /**
     * Sized for 14 binding positions so that any position could own includes; only positions 0 and
     * 1 are filled below, because included layouts are grouped by the position of their parent
     * view.
     */
    public static final ViewDataBinding.IncludedLayouts sTypeBinder = new ViewDataBinding.IncludedLayouts(14);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, but the constructor's invalidateAll call replaces it with 512
     * before any binding runs.
     */
    public long mDirtyFlags = -1L;

    static {
        final String[] includes = {
                "results_text_data_value_layout"
        };
        final int[] ids = {2};

        // The single include under slot 0, the outer LinearLayout, lands at position 2, which the
        // constructor casts to ValueResultBindingBase and passes on as documentField.
        sTypeBinder.layouts[0] = includes;
        sTypeBinder.indexes[0] = ids;
        sTypeBinder.layoutIds[0] = new int[]{R.layout.results_text_data_value_layout};

        // Includes under slot 1 (rootLayout): positions 3 and 4 use the value layout and become
        // mrzField and barcodeField, and positions 5 to 10 use the comparison layout and become
        // the six ValueBindingBase fields. The three parallel arrays must keep the same length and
        // order.
        sTypeBinder.layouts[1] = new String[]{
                "results_text_data_value_layout", "results_text_data_value_layout", "results_text_data_comparison_layout",
                "results_text_data_comparison_layout", "results_text_data_comparison_layout", "results_text_data_comparison_layout",
                "results_text_data_comparison_layout", "results_text_data_comparison_layout"};
        sTypeBinder.indexes[1] = new int[]{3, 4, 5, 6, 7, 8, 9, 10};
        sTypeBinder.layoutIds[1] = new int[]{R.layout.results_text_data_value_layout, R.layout.results_text_data_value_layout, R.layout.results_text_data_comparison_layout,
            R.layout.results_text_data_comparison_layout, R.layout.results_text_data_comparison_layout, R.layout.results_text_data_comparison_layout,
            R.layout.results_text_data_comparison_layout, R.layout.results_text_data_comparison_layout};

        // Views that have ids but no binding expressions, placed at positions 11 to 13 after the
        // included layouts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rfidFieldContainer, 11);
        sViewsWithIds.put(R.id.visualFieldContainer, 12);
        sViewsWithIds.put(R.id.divider, 13);
    }

    /**
     * mapBindings has to run before the base constructor, so its result is passed through a second
     * constructor rather than computed in the body.
     */
    public ComparisonBinding(View view) {
        this(view, mapBindings(view));
    }

    private ComparisonBinding(View view, Object[] args) {
        // Arguments follow ComparisonBindingBase's parameter order, not slot order. For example,
        // slot 4 becomes barcodeField and slot 2 becomes documentField. Slot 0 is not passed on.
        super(view,
                (ValueResultBindingBase) args[4],
                (ValueBindingBase) args[9],
                (View) args[13],
                (ValueResultBindingBase) args[2],
                (ValueBindingBase) args[6],
                (ValueResultBindingBase) args[3],
                (ValueBindingBase) args[5],
                (ValueBindingBase) args[8],
                (ValueBindingBase) args[10],
                (LinearLayout) args[11],
                (ValueBindingBase) args[7],
                (RelativeLayout) args[1],
                (LinearLayout) args[12]
        );
        // Registering a nested binding as a child routes its rebind requests through this binding;
        // slots that mapping left empty are skipped.
        if (this.barcodeField != null) {
            setContainedBinding(this.barcodeField);
        }
        if (this.barcodeVisualField != null) {
            setContainedBinding(this.barcodeVisualField);
        }
        if (this.documentField != null) {
            setContainedBinding(this.documentField);
        }
        ((LinearLayout) args[0]).setTag(null);
        if (this.mrzBarcodeField != null) {
            setContainedBinding(this.mrzBarcodeField);
        }
        if (this.mrzField != null) {
            setContainedBinding(this.mrzField);
        }
        if (this.mrzRfidField != null) {
            setContainedBinding(this.mrzRfidField);
        }
        if (this.mrzVisualField != null) {
            setContainedBinding(this.mrzVisualField);
        }
        if (this.rfidBarcodeField != null) {
            setContainedBinding(this.rfidBarcodeField);
        }
        if (this.rfidVisualField != null) {
            setContainedBinding(this.rfidVisualField);
        }
        this.rootLayout.setTag(null);
        // Storing the binding on the root view lets later lookups for that view return this
        // instance.
        view.setTag(R.id.dataBinding, this);
        // Marks everything dirty so that the first scheduled pass writes the labels and binds
        // every child.
        invalidateAll();
    }

    // Collects the layout's views and included bindings into an array indexed by binding position.
    private static Object[] mapBindings(View view) {
        // 14 slots: 0 and 1 for the tagged layouts, 2 to 10 for the includes, and 11 to 13 for
        // id-only views; the final true marks view as the root of the scan.
        Object[] args = new Object[14];
        mapBindings(view, args, sTypeBinder, sViewsWithIds, true);
        return args;
    }

    @Override
    public final void executeBindings() {
        // Flags are copied and cleared under the lock, so any mark set by another thread after the
        // copy survives until the next pass.
        long flag = 0;
        synchronized (this) {
            flag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Within this class only invalidateAll sets bit 512, so the labels are rewritten after a
        // full invalidation and skipped when a pass starts for any other reason. documentField
        // receives no label here.
        if ((flag & 512) != 0) {
            this.barcodeField.setValue(getRoot().getResources().getString(R.string.strBarcode));
            this.barcodeVisualField.setValue(getRoot().getResources().getString(R.string.strBARCODEVisual));
            this.mrzBarcodeField.setValue(getRoot().getResources().getString(R.string.strMRZBARCODE));
            this.mrzField.setValue(getRoot().getResources().getString(R.string.strMRZ));
            this.mrzRfidField.setValue(getRoot().getResources().getString(R.string.strMRZRFID));
            this.mrzVisualField.setValue(getRoot().getResources().getString(R.string.strMRZVisual));
            this.rfidBarcodeField.setValue(getRoot().getResources().getString(R.string.strRFIDBARCODE));
            this.rfidVisualField.setValue(getRoot().getResources().getString(R.string.strRFIDVisual));
        }

        // Each child then runs its own pending bindings, so a label set through setValue just
        // above reaches its text view in this same pass.
        executeBindingsOn(this.documentField);
        executeBindingsOn(this.mrzField);
        executeBindingsOn(this.barcodeField);
        executeBindingsOn(this.mrzRfidField);
        executeBindingsOn(this.mrzBarcodeField);
        executeBindingsOn(this.rfidVisualField);
        executeBindingsOn(this.mrzVisualField);
        executeBindingsOn(this.barcodeVisualField);
        executeBindingsOn(this.rfidBarcodeField);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work if this binding's flags or any child's flags are set, and stops at
        // the first hit.
        synchronized (this) {
            if (this.mDirtyFlags != 0) return true;
        }
        if (this.documentField.hasPendingBindings()) return true;
        if (this.mrzField.hasPendingBindings()) return true;
        if (this.barcodeField.hasPendingBindings()) return true;
        if (this.mrzRfidField.hasPendingBindings()) return true;
        if (this.mrzBarcodeField.hasPendingBindings()) return true;
        if (this.rfidVisualField.hasPendingBindings()) return true;
        if (this.mrzVisualField.hasPendingBindings()) return true;
        if (this.barcodeVisualField.hasPendingBindings()) return true;
        return this.rfidBarcodeField.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR; 512 is the only bit that executeBindings checks.
            this.mDirtyFlags = 512L;
        }
        this.documentField.invalidateAll();
        this.mrzField.invalidateAll();
        this.barcodeField.invalidateAll();
        this.mrzRfidField.invalidateAll();
        this.mrzBarcodeField.invalidateAll();
        this.rfidVisualField.invalidateAll();
        this.mrzVisualField.invalidateAll();
        this.barcodeVisualField.invalidateAll();
        this.rfidBarcodeField.invalidateAll();
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }
}
