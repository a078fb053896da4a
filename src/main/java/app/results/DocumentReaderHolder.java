/*
 * Empty serializable base type for the list row models that bind methods accept.
 */
package app.results;

import java.io.Serializable;

public abstract class DocumentReaderHolder implements Serializable {}
