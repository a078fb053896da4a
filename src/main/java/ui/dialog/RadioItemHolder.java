/*
 * Renders a titled option as a row with a radio button. bind writes the title, checks the button
 * when the item is highlighted, and shows or hides the button based on selectable. It then
 * attaches one ActionClickListener, built from this holder, the item and the adapter, to both the
 * button and the whole row, so tapping either does the same thing.
 */
package ui.dialog;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.document.ActionClickListener;
import app.views.BooleanConverter;
import app.results.DocumentReaderHolder;
import app.results.TitledItem;
import app.util2.Candidate;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class RadioItemHolder extends BaseItemHolder {
    public final OptionsAdapter adapter;
    public final Candidate binding;
    public final Function1 action;
    public final boolean selectable;
    public static final int VIEW_TYPE_RADIO = 0;

    public RadioItemHolder(OptionsAdapter adapter, Candidate candidate, Function1 action, boolean selectable) {
        // The action is null-checked inside the static helper so the check runs before the base
        // constructor, which must be called first.
        super(rootOf(candidate, action));
        this.adapter = adapter;
        this.binding = candidate;
        this.action = action;
        this.selectable = selectable;
    }

    @Override  // ui.dialog.BaseItemHolder
    public void bind(DocumentReaderHolder item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // Throws ClassCastException for any item that is not a TitledItem; OptionsAdapter routes
        // only type-0 items to this holder.
        TitledItem item2 = (TitledItem) item;
        Candidate binding = this.binding;
        ((TextView) binding.tertiary).setText(item2.title);
        ((RadioButton) binding.secondary).setChecked(item2.highlighted);
        ActionClickListener listener = new ActionClickListener(this, item, this.adapter, 5);
        ((RadioButton) binding.secondary).setVisibility(BooleanConverter.toVisibility(this.selectable));
        ((RadioButton) binding.secondary).setOnClickListener(listener);
        binding.getRoot().setOnClickListener(listener);
    }

    private static ConstraintLayout rootOf(Candidate candidate, Function1 action) {
        Intrinsics.checkNotNullParameter(action, "action");
        ConstraintLayout root = candidate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
}
