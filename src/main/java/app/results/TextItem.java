/*
 * Holds a single mutable title string for a result row.
 */
package app.results;

public final class TextItem extends DocumentReaderHolder {
    public String title;

    public TextItem(String str) {
        this.title = str;
    }
}
