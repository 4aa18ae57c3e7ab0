/*
 * A segment end at a connector's port: it moves the port within its node, along its orientation
 * (1 in x, 2 in y).
 */
package app.table;

import app.geom.Point2;

class BendHandle implements Handle {
    private final RouteBuilder anchor;
    private final Point2 location;
    private final byte orientation;

    BendHandle(Object anchor, Padding port, Point2 location, byte orientation) {
        this.anchor = (RouteBuilder) anchor;
        this.location = location;
        this.orientation = orientation;
    }

    /** A port on a node can move. */
    boolean isMovable() {
        return anchor.node() != null;
    }

    /** Where the port goes for a cursor move of (dx, dy), kept inside its node. */
    Point2 moved(double dx, double dy) {
        Config n = anchor.node();
        double x = orientation == 2 ? location.x : location.x + dx;
        double y = orientation == 1 ? location.y : location.y + dy;
        return new Point2(Math.max(n.getX(), Math.min(n.getX() + n.getWidth(), x)),
                Math.max(n.getY(), Math.min(n.getY() + n.getHeight(), y)));
    }

    public Point2 getLocation() {
        return location;
    }

    public Object getVerticalOwner() {
        return orientation == 1 ? anchor : null;
    }

    public Object getHorizontalOwner() {
        return orientation == 2 ? anchor : null;
    }

    public void move(double dx, double dy, byte o) {
        Point2 p = moved(o == 0 ? 0 : dx, o == 1 ? 0 : dy);
        anchor.moveTo(p);
    }
}
