/*
 * Holds a label string with a boxed int badge and an initially empty subtitle.
 */
package app.results;

public final class LabelItem extends DocumentReaderHolder {
    public final String label;
    public String subtitle;
    public final Integer badge;

    public LabelItem(int i, String str) {
        this.subtitle = "";
        this.label = str;
        this.badge = Integer.valueOf(i);
    }
}
