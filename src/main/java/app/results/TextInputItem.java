/*
 * Describes a text input row with a value provider, a change handler, a hint, a group position and
 * an optional length limit. title is empty and text null after construction.
 */
package app.results;

import app.ui.TextInputHandler;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class TextInputItem extends DocumentReaderHolder {
    public String title = "";
    public final Position position;
    public final Function0 valueProvider;
    public final Function1 onChange;
    public final String hint;
    public String text;
    public final Integer iconRes;
    public final Integer maxLength;

    public TextInputItem(int iconRes, Function0 valueProvider, TextInputHandler onChange, String hint, Position position, Integer maxLength) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(position, "position");
        this.valueProvider = valueProvider;
        // The handler is stored in a Function1 field, so TextInputHandler is a Function1.
        this.onChange = onChange;
        this.hint = hint;
        this.position = position;
        this.text = null;
        this.iconRes = iconRes;
        this.maxLength = maxLength;
    }

    public TextInputItem(int iconRes, Function0 valueProvider, TextInputHandler onChange, String hint, Integer maxLength) {
        // Leaving out position places the row in the MIDDLE of its group.
        this(iconRes, valueProvider, onChange, hint, Position.MIDDLE, maxLength);
    }
}
