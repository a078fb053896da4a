/*
 * Forwards a CompoundButton's checked-state change to a callback chosen by kind. Kinds 0 and 1
 * both treat target as a TextItem2 and call its listener with the new state. Any other kind treats
 * target itself as a two-argument function that receives the button and the state.
 */
package app.results;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final Object target;
    public final int kind;

    public CheckChangeListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        // kind must match the runtime type of target, since each branch casts it; a mismatch fails
        // with ClassCastException on the first toggle.
        switch (this.kind) {
            case 0:
                TextItem2 textItem2 = (TextItem2) target;
                int defaultKind = BoundItemViewHolder.DEFAULT_KIND;
                Intrinsics.checkNotNullParameter(textItem2, "$item");
                textItem2.listener.invoke(Boolean.valueOf(z));
                return;
            case 1:
                TextItem2 item = (TextItem2) target;
                int defaultKind2 = BoundItemViewHolder.DEFAULT_KIND;
                Intrinsics.checkNotNullParameter(item, "$item");
                item.listener.invoke(Boolean.valueOf(z));
                return;
            // Every kind other than 0 and 1 lands here, so target must be a Function2 for those
            // kinds.
            default:
                Function2 checkCallback = (Function2) target;
                Intrinsics.checkNotNullParameter(checkCallback, "$tmp0");
                checkCallback.invoke(compoundButton, z);
                return;
        }
    }
}
