/*
 * The graph as the router of its edges: where each edge's ends lie, and the route shapes that
 * connectors compute into their paths.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import app.geom.Point2;
import app.graph.Edge;

interface Router {
    byte STRAIGHT = 0;
    byte CURVED = 1;
    byte LOOP = 2;

    Connector getConnector(Edge e);

    Point2 sourcePointOf(Edge e);

    Point2 targetPointOf(Edge e);

    void setSourceLocation(Edge e, Point2 p);

    void setTargetLocation(Edge e, Point2 p);

    /** Straight segments from p through the bends to q. */
    static byte routeStraight(Connector c, GeneralPath path, Point2D p, Point2D q) {
        path.moveTo(p.getX(), p.getY());
        for (BendCursor bc = c.bends(); bc.ok(); bc.next()) {
            path.lineTo(bc.bend().getX(), bc.bend().getY());
        }
        path.lineTo(q.getX(), q.getY());
        return STRAIGHT;
    }

    /** A smooth curve from p to q whose control points are the bends. */
    static byte routeCurved(Connector c, GeneralPath path, Point2D p, Point2D q) {
        path.moveTo(p.getX(), p.getY());
        Point2D prev = null;
        for (BendCursor bc = c.bends(); bc.ok(); bc.next()) {
            Point2D b = bc.bend().getLocation();
            if (prev != null) {
                path.quadTo(prev.getX(), prev.getY(), (prev.getX() + b.getX()) / 2, (prev.getY() + b.getY()) / 2);
            }
            prev = b;
        }
        if (prev == null) {
            path.lineTo(q.getX(), q.getY());
        } else {
            path.quadTo(prev.getX(), prev.getY(), q.getX(), q.getY());
        }
        return CURVED;
    }

    /** A curve from p to q through the connector's first bend. */
    static byte routeLoop(Connector c, GeneralPath path, Point2D p, Point2D q) {
        Bend b = c.firstBend();
        path.moveTo(p.getX(), p.getY());
        path.quadTo(2 * b.getX() - (p.getX() + q.getX()) / 2, 2 * b.getY() - (p.getY() + q.getY()) / 2, q.getX(), q.getY());
        return LOOP;
    }
}
