/*
 * Holds two constant integer arrays, one of two values and one of a single value.
 */
package app.liveness;

public abstract class StyleableIds {
    public static final int[] viewAttrs = new int[]{2130968984, 2130968985};
    public static final int[] textAttrs = new int[]{2130968986};
}
