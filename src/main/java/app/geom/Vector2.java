/*
 * Difference between two points: the vector from a to b.
 */
package app.geom;

public class Vector2 {
    private final double dx;
    private final double dy;

    public Vector2(Point2 a, Point2 b) {
        dx = b.x - a.x;
        dy = b.y - a.y;
    }

    public double getDx() {
        return dx;
    }

    public double getDy() {
        return dy;
    }

    public double length() {
        return Math.hypot(dx, dy);
    }
}
