package app.results;

/**
 * Divider row between list items; only its type is used.
 */
public final class PlaceholderItem extends DocumentReaderHolder {
}
