/*
 * Titled item that carries a number, built either from a title string or from a title resource id
 * with an empty title.
 */
package app.results;

public final class NumberedTitleItem extends TitledItem {
    public final int number;

    public NumberedTitleItem(int i, String str) {
        super(str);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "title");
        this.number = i;
    }

    public NumberedTitleItem(int i, int i2) {
        this(i, "");
        this.titleResId = i2;
    }
}
