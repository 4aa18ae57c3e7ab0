/*
 * Keeps the cursor within a distance (limit) of the press point of an edit mode.
 */
package app.table;

import app.geom.Point2;

class BendAction implements HelperAction {
    private final OrthogonalEdgeEditMode outer;
    private final double limit;

    BendAction(OrthogonalEdgeEditMode outer, double limit) {
        this.outer = outer;
        this.limit = limit;
    }

    public Point2 apply(Point2 p) {
        Point2 press = OrthogonalEdgeEditMode.getPressPointOf(outer);
        double d = press.distance(p);
        if (d <= limit) {
            return p;
        }
        return new Point2(press.x + (p.x - press.x) * limit / d, press.y + (p.y - press.y) * limit / d);
    }
}
