/*
 * Holds two mutable points named as top-left and bottom-right corners.
 */
package liveness;

import android.graphics.Point;

public final class PointPair {
    public Point topLeft;
    public Point bottomRight;
}
