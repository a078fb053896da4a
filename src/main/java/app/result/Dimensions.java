/*
 * Holds an integer width and height, both starting at 0.
 */
package app.result;

public final class Dimensions {

    public int height;

    public int width;
}
