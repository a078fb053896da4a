package databinding;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralnevio.documentreader.R;

/**
 * View binding of the settings switch row (title, switcher, description) and, kind 11, of the BLE
 * devices screen (first the switch row, second the device list, third the devices layout, fourth
 * its label). The constructor takes the views in the screen's lookup order.
 */
public final class ItemSwitchBinding {
    public final ConstraintLayout root;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public ItemSwitchBinding(ConstraintLayout root, Object fourth, Object third, Object second, Object first, int kind) {
        this.root = root;
        this.fourth = fourth;
        this.third = third;
        this.second = second;
        this.first = first;
        this.kind = kind;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemSwitchBinding bind(View view) {
        int id = R.id.description;
        TextView description = ViewBindings.findChildViewById(view, id);
        if (description != null) {
            id = R.id.switcher;
            Switch switcher = ViewBindings.findChildViewById(view, id);
            if (switcher != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    return new ItemSwitchBinding((ConstraintLayout) view, null, description, switcher, title, 0);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
