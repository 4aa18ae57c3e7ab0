/*
 * A segment end at a bend. Its kind says along which axis the bend's segment moves: 1 in x, 2 in
 * y, 3 in both; the bend owns that coordinate.
 */
package app.table;

import app.geom.Point2;

class EndpointHandle implements Handle {
    private final Bend bend;
    private final Point2 location;
    private final byte kind;

    EndpointHandle(Bend bend, Point2 location, byte kind) {
        this.bend = bend;
        this.location = location;
        this.kind = kind;
    }

    Bend bend() {
        return bend;
    }

    public Point2 getLocation() {
        return location;
    }

    public Object getVerticalOwner() {
        return kind == 1 ? bend : null;
    }

    public Object getHorizontalOwner() {
        return kind == 2 ? bend : null;
    }

    public void move(double dx, double dy, byte orientation) {
        bend.setLocation(orientation == 0 ? bend.getX() : location.x + dx, orientation == 1 ? bend.getY() : location.y + dy);
    }
}
