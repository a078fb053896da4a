/*
 * A mutable pair of int x and y coordinates.
 */
package app.result;

public final class Point2 {
    public int x;
    public int y;
}
