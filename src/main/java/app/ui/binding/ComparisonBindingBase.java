/*
 * Declares the views and nested bindings that ComparisonBinding pulls out of its layout, as final
 * fields set once in the constructor. Three fields (barcodeField, documentField and mrzField) are
 * value-result bindings with detail views and a setValue. Six are ValueBindingBase bindings, and
 * the other four are plain layout views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ComparisonBindingBase extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ValueResultBindingBase barcodeField;
    public final ValueBindingBase barcodeVisualField;
    public final View divider;
    public final ValueResultBindingBase documentField;
    public final ValueBindingBase mrzBarcodeField;
    public final ValueResultBindingBase mrzField;
    public final ValueBindingBase mrzRfidField;
    public final ValueBindingBase mrzVisualField;
    public final ValueBindingBase rfidBarcodeField;
    public final LinearLayout rfidFieldContainer;
    public final ValueBindingBase rfidVisualField;
    public final RelativeLayout rootLayout;
    public final LinearLayout visualFieldContainer;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameters are in alphabetical field order, not layout order, and several share a type, so
     * swapping two ValueBindingBase arguments still compiles.
     */
    public ComparisonBindingBase(View root, ValueResultBindingBase barcodeField, ValueBindingBase barcodeVisualField, View divider,
            ValueResultBindingBase documentField, ValueBindingBase mrzBarcodeField, ValueResultBindingBase mrzField,
            ValueBindingBase mrzRfidField, ValueBindingBase mrzVisualField, ValueBindingBase rfidBarcodeField,
            LinearLayout rfidFieldContainer, ValueBindingBase rfidVisualField, RelativeLayout rootLayout, LinearLayout visualFieldContainer) {
        super(9, root);
        this.barcodeField = barcodeField;
        this.barcodeVisualField = barcodeVisualField;
        this.divider = divider;
        this.documentField = documentField;
        this.mrzBarcodeField = mrzBarcodeField;
        this.mrzField = mrzField;
        this.mrzRfidField = mrzRfidField;
        this.mrzVisualField = mrzVisualField;
        this.rfidBarcodeField = rfidBarcodeField;
        this.rfidFieldContainer = rfidFieldContainer;
        this.rfidVisualField = rfidVisualField;
        this.rootLayout = rootLayout;
        this.visualFieldContainer = visualFieldContainer;
    }
}
