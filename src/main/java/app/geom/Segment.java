/*
 * Line segment between two points.
 */
package app.geom;

public class Segment {
    public final Point2 a;
    public final Point2 b;

    public Segment(Point2 a, Point2 b) {
        this.a = a;
        this.b = b;
    }
}
