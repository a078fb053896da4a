/*
 * Base for value-result row bindings: it keeps final references to the row's arrow, details, page,
 * probability, status and text views, plus a mutable value string that subclasses write into
 * valueText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ValueResultBindingBase extends ViewDataBinding {
    public final ImageView arrowIv;
    public final LinearLayout arrowLayout;
    public final LinearLayout detailsLayout;
    public final View divider;
    public final TextView pageValue;
    public final TextView probabilityValue;
    /**
     * Not final, because setValue in subclasses replaces it before each rebind.
     */
    public String value;
    public final ImageView valueStatus;
    public final TextView valueString;
    public final TextView valueText;

    public ValueResultBindingBase(View root, ImageView arrowIv, LinearLayout arrowLayout, LinearLayout detailsLayout, View divider,
            TextView pageValue, TextView probabilityValue, ImageView valueStatus, TextView valueString, TextView valueText) {
        super(0, root);
        this.arrowIv = arrowIv;
        this.arrowLayout = arrowLayout;
        this.detailsLayout = detailsLayout;
        this.divider = divider;
        this.pageValue = pageValue;
        this.probabilityValue = probabilityValue;
        this.valueStatus = valueStatus;
        this.valueString = valueString;
        this.valueText = valueText;
    }

    public abstract void setValue(String value);
}
