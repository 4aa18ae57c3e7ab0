/*
 * Immutable-by-convention point in world coordinates; a Point2D.Double with public x and y.
 */
package app.geom;

import java.awt.geom.Point2D;

public class Point2 extends Point2D.Double {
    public static final Point2 ORIGIN = new Point2(0, 0);

    public Point2(double x, double y) {
        super(x, y);
    }

    public static double distanceBetween(Point2 a, Point2 b) {
        return a.distance(b);
    }
}
