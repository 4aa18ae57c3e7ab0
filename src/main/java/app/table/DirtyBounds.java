/*
 * The range that the cursor may take during a drag; unlimited until narrowed.
 */
package app.table;

import java.awt.geom.Point2D;

class DirtyBounds {
    private double minX = Double.NEGATIVE_INFINITY;
    private double maxX = Double.POSITIVE_INFINITY;
    private double minY = Double.NEGATIVE_INFINITY;
    private double maxY = Double.POSITIVE_INFINITY;

    double getMinX() {
        return minX;
    }

    void setMinX(double v) {
        minX = v;
    }

    double getMaxX() {
        return maxX;
    }

    void setMaxX(double v) {
        maxX = v;
    }

    double getMinY() {
        return minY;
    }

    void setMinY(double v) {
        minY = v;
    }

    double getMaxY() {
        return maxY;
    }

    void setMaxY(double v) {
        maxY = v;
    }

    /** Moves p to the nearest point of the range. */
    void clamp(Point2D p) {
        p.setLocation(Math.max(minX, Math.min(maxX, p.getX())), Math.max(minY, Math.min(maxY, p.getY())));
    }

    boolean contains(double x, double y) {
        return x >= minX && x <= maxX && y >= minY && y <= maxY;
    }
}
