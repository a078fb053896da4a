/*
 * Marker row model with no state of its own, built on the serializable row base.
 */
package app.results;

public final class DataField extends DocumentReaderHolder {}
