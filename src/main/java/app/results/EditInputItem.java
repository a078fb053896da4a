/*
 * Describes an editable text row: a provider for the current value, a change callback, a hint, a
 * place in its group and an optional length limit. title starts empty and text starts null;
 * nothing in this class assigns either.
 */
package app.results;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class EditInputItem extends DocumentReaderHolder {
    public String title = "";
    public final Position position;
    public final Function0 valueProvider;
    public final Function1 onChange;
    public final String hint;
    public String text;
    public final Integer iconRes;
    public final Integer maxLength;

    public EditInputItem(int iconRes, Function0 valueProvider, Function1 onChange, String hint, Position position, Integer maxLength) {
        // Null hint or position fails at once with the parameter name; maxLength may be null.
        Intrinsics.checkNotNullParameter(hint, "hint");
        Intrinsics.checkNotNullParameter(position, "position");
        this.valueProvider = valueProvider;
        this.onChange = onChange;
        this.hint = hint;
        this.position = position;
        this.text = null;
        this.iconRes = iconRes;
        this.maxLength = maxLength;
    }

    // Bits in defaultsMask select the default hint (8), position (16) and max length (32).
    public EditInputItem(int iconRes, Function0 valueProvider, Function1 onChange, String hint, Position position, Integer maxLength, int defaultsMask) {
        // Example: defaultsMask 24 (8 + 16) gives an empty hint and Position.MIDDLE but keeps the
        // passed maxLength. Other bits have no effect.
        this(iconRes, valueProvider, onChange,
                (defaultsMask & 8) != 0 ? "" : hint,
                (defaultsMask & 16) != 0 ? Position.MIDDLE : position,
                (defaultsMask & 32) != 0 ? null : maxLength);
    }
}
