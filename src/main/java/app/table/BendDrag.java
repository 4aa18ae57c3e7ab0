/*
 * The constraints collected for one drag step from the press point to (x, y): the ranges of
 * both coordinates, and whether the step is still allowed.
 */
package app.table;

import app.geom.Point2;

class BendDrag {
    final DragRange xRange;
    final DragRange yRange;
    private boolean valid = true;

    BendDrag(Point2 press, double x, double y) {
        xRange = new DragRange(press.x, x);
        yRange = new DragRange(press.y, y);
    }

    void reject() {
        valid = false;
    }

    boolean isValid() {
        return valid;
    }

    /** A segment end can only move (dx, dy): orientation 0 limits y, 1 limits x, others both. */
    void constrain(double dx, double dy, byte orientation) {
        if (orientation != 0) {
            xRange.apply(dx);
        }
        if (orientation != 1) {
            yRange.apply(dy);
        }
    }
}
