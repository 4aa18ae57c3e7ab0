/*
 * Keeps the move of a port handle along its orientation (1 in x, 2 in y) within a distance
 * (limit) of the press point of an edit mode.
 */
package app.table;

import app.geom.Point2;

class BendHandleAction implements HelperAction {
    private final OrthogonalEdgeEditMode outer;
    private final double limit;
    private final byte orientation;

    BendHandleAction(OrthogonalEdgeEditMode outer, double limit, BendHandle handle, byte orientation) {
        this.outer = outer;
        this.limit = limit;
        this.orientation = orientation;
    }

    public Point2 apply(Point2 p) {
        Point2 press = OrthogonalEdgeEditMode.getPressPointOf(outer);
        double x = orientation == 1 ? press.x + Math.max(-limit, Math.min(limit, p.x - press.x)) : p.x;
        double y = orientation == 2 ? press.y + Math.max(-limit, Math.min(limit, p.y - press.y)) : p.y;
        return new Point2(x, y);
    }
}
