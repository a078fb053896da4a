/*
 * Section title row model whose text comes either directly or from a string resource, optionally
 * uppercased.
 */
package app.results;

import android.content.Context;

import java.util.Locale;

public final class TitleItem extends DocumentReaderHolder {
    public final boolean uppercase;
    public String text;
    public Integer titleResId;

    /**
     * When set, the resource replaces the text on every call. Uppercasing uses Locale.ROOT so
     * results do not vary with the device language, and a null text stays null.
     */
    public final void resolveText(Context context) {
        if (this.titleResId != null) {
            int t = this.titleResId;
            this.text = context.getString(t);
        }
        if (this.uppercase) {
            String toUpperCase = this.text;
            if (toUpperCase != null) {
                toUpperCase = toUpperCase.toUpperCase(Locale.ROOT);
            }
            this.text = toUpperCase;
        }
    }

    public TitleItem() {
        this(null, true);
    }

    public TitleItem(String text, boolean uppercase) {
        this.text = text;
        this.uppercase = uppercase;
    }

    public TitleItem(int i) {
        this("", true);
        this.titleResId = Integer.valueOf(i);
    }
}
