/*
 * A port: an offset from the centre of a node. getX and getY give its absolute point for a node;
 * for no node the offset itself is the point.
 */
package app.table;

import java.awt.geom.Rectangle2D;

public class Padding {
    final double dx;
    final double dy;

    public Padding(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    double getX(Config node) {
        return node == null ? dx : node.getCenterX() + dx;
    }

    double getY(Config node) {
        return node == null ? dy : node.getCenterY() + dy;
    }

    /** Grows r to cover this port's point on the node. */
    void addTo(Rectangle2D r, Config node) {
        r.add(getX(node), getY(node));
    }
}
