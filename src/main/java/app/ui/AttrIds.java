/*
 * Exposes three fixed int values as the shared static array ATTRS.
 */
package app.ui;

public abstract class AttrIds {

    public static final int[] ATTRS = {
            2130968800,
            2130969080,
            2130969465 };
}
