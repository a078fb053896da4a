package app.results;

import app.ui.TextInputHandler;

import functions.ItemSelectListener;
import functions.Supplier;

import intrinsics.Intrinsics;

public final class TextInputItem extends DocumentReaderHolder {
    public String title = "";
    public final Position position;
    public final Supplier valueProvider;
    public final ItemSelectListener onChange;
    public final String hint;
    public String text;
    public final Integer iconRes;
    public final Integer maxLength;

    /**
     * Hint and position must be non-null, text starts null, and maxLength may be null.
     */
    public TextInputItem(int iconRes, Supplier valueProvider, TextInputHandler onChange, String hint, Position position, Integer maxLength) {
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

    public TextInputItem(int iconRes, Supplier valueProvider, TextInputHandler onChange, String hint, Integer maxLength) {
        // Shorthand that fixes the position at MIDDLE.
        this(iconRes, valueProvider, onChange, hint, Position.MIDDLE, maxLength);
    }
}
