/*
 * A view holder that binds one of three row kinds, fixed by which constructor built it. Type 0 is
 * an expandable-style row whose content is hidden at creation, type 1 is a row with two texts, and
 * type 2 is a row that bind leaves unchanged. The type field tells bind how to read the stored
 * binding.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnevio.documentreader.R;

import app.util2.Candidate;
import bindings.ItemSwitchBinding;

public final class ItemHolder extends BaseViewHolder {
    public final int type;
    public final Object binding;

    public ItemHolder(com.google.android.gms.internal.clearcut.r1_2 binding) {
        super((ConstraintLayout) binding.h);
        this.type = 2;
        this.binding = binding;
    }

    public ItemHolder(ItemSwitchBinding binding) {
        super((LinearLayout) binding.root);
        this.type = 1;
        this.binding = binding;
    }

    public ItemHolder(Candidate binding) {
        super(binding.getRoot());
        this.type = 0;
        this.binding = binding;
        ((View) binding.content).setVisibility(8);
    }

    @Override // app.ui.BaseViewHolder
    public final void bind(ListItem obj) {
        switch (this.type) {
            case 0:
                // The indent margin is the depth times one icon dimension, and depth 0 gives 0.
                // For example, indent 3 with a 16 px dimension gives a 48 px left margin on the
                // header.
                int dp_8 = (int) (obj.indent == 0 ? 0.0f : ((Candidate) this.binding).getRoot().getContext().getResources().getDimension(R.dimen.icon) * 1.0f);
                ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ((View) ((Candidate) this.binding).header).getLayoutParams();
                // Only the left margin changes; the top, right and bottom margins are kept from
                // the current layout params.
                params.setMargins(obj.indent * dp_8, params.topMargin, params.rightMargin, params.bottomMargin);
                return;
            case 1:
                // Items other than LabelItem leave both texts as the recycled view last had them.
                if (obj instanceof LabelItem) {
                    ((TextView) ((ItemSwitchBinding) this.binding).firstView).setText(((LabelItem) obj).value);
                    ((TextView) ((ItemSwitchBinding) this.binding).secondView).setText(((LabelItem) obj).text);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
