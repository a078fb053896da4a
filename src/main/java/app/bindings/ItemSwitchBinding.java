package app.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralnevio.documentreader.R;

/**
 * View binding of the settings value row (rv_settings_item): title, subtitle, the current value
 * and the arrow icon. The pick, input and list rows of the settings screens bind it.
 */
public final class ItemSwitchBinding {
    public final ConstraintLayout root;
    public final TextView title;
    public final TextView subtitle;
    public final TextView value;
    public final ImageView icon;

    public ItemSwitchBinding(ConstraintLayout root, TextView title, TextView subtitle, TextView value, ImageView icon) {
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
        return bind(inflater.inflate(R.layout.rv_settings_item, parent, false));
    }

    public static ItemSwitchBinding bind(View view) {
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(view, id);
            if (subtitle != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.value;
                    TextView value = ViewBindings.findChildViewById(view, id);
                    if (value != null) {
                        return new ItemSwitchBinding((ConstraintLayout) view, title, subtitle, value, icon);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
