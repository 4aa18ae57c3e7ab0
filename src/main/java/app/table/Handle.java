/*
 * One end of a dragged segment: where it was at the press, and what fixes its x (vertical owner)
 * and its y (horizontal owner).
 */
package app.table;

interface Handle {
    app.geom.Point2 getLocation();

    Object getVerticalOwner();

    Object getHorizontalOwner();

    /** Moves to the press location plus (dx, dy): x only for orientation 1, y only for 0. */
    void move(double dx, double dy, byte orientation);
}
