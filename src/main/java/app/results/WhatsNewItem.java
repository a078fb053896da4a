/*
 * Marker item with no data; ResultsAdapter2 maps it to view type 1.
 */
package app.results;

public final class WhatsNewItem extends DocumentReaderHolder {
}
