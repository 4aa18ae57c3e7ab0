/*
 * A rule that a SegmentHelper applies to each snapped cursor point.
 */
package app.table;

import app.geom.Point2;

interface HelperAction {
    Point2 apply(Point2 p);
}
