/*
 * List option holding title text, an optional resource id for it, and a highlight flag.
 */
package app.results;

public class TitledItem extends DocumentReaderHolder {

    public boolean highlighted;
    public Integer titleResId;
    public String title;

    public TitledItem(String title) {
        this.title = title;
    }
}
