/*
 * Base for single-value row bindings: it holds the status icon and a value string that subclasses
 * push to their text view after setValue marks the value dirty.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ValueBindingBase extends ViewDataBinding {
    public String value;
    public final ImageView valueIcon;

    public ValueBindingBase(View root, ImageView valueIcon) {
        super(0, root);
        this.valueIcon = valueIcon;
    }

    public abstract void setValue(String value);
}
