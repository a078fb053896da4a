/*
 * View holder for rows that show nothing: bind only checks that the item is non-null and hides the
 * binding's tertiary view with GONE, so it takes no layout space.
 */
package ui.dialog;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.results.DocumentReaderHolder;
import app.util2.Candidate;

import kotlin.jvm.internal.Intrinsics;

public final class HiddenItemHolder extends BaseItemHolder {
    public final Candidate binding;

    public HiddenItemHolder(Candidate binding) {
        // The root is fetched in a static helper because super must be the first statement, so its
        // null check runs before the base constructor.
        super(rootOf(binding));
        this.binding = binding;
    }

    @Override  // ui.dialog.BaseItemHolder
    public void bind(DocumentReaderHolder item) {
        Intrinsics.checkNotNullParameter(item, "item");
        Candidate binding = this.binding;
        ((View) binding.tertiary).setVisibility(8);
    }

    private static ConstraintLayout rootOf(Candidate binding) {
        ConstraintLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
}
