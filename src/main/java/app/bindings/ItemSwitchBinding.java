package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralnevio.documentreader.R;

/**
 * View binding of the settings value row (rv_settings_item): title, subtitle, value and the icon
 * at its end.
 */
public final class ItemSwitchBinding {
    public final ConstraintLayout root;
    public final Object title;
    public final Object subtitle;
    public final Object value;
    public final Object icon;

    public ItemSwitchBinding(ConstraintLayout root, Object title, Object subtitle, Object value, Object icon) {
        this.root = root;
        this.title = title;
        this.subtitle = subtitle;
        this.value = value;
        this.icon = icon;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemSwitchBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.rv_settings_item, parent, false);
        int id = R.id.icon;
        View icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.subtitle;
            View subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle != null) {
                id = R.id.title;
                View title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.value;
                    View value = ViewBindings.findChildViewById(view, id);
                    if (value != null) {
                        return new ItemSwitchBinding((ConstraintLayout) view, title, subtitle, value, icon);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
