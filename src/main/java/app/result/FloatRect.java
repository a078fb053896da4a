/*
 * Holds a rectangle as four float edges, each starting at 0.
 */
package app.result;

public final class FloatRect {

    public float bottom;

    public float top;

    public float left;

    public float right;
}
