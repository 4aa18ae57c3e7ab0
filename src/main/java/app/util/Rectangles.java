/*
 * Conversions to app.geom.Rect.
 */
package app.util;

import java.awt.geom.Rectangle2D;

import app.geom.Rect;

public final class Rectangles {
    private Rectangles() {
    }

    /**
     * Copies the double-precision x, y, width and height of r into a new Rect.
     */
    public static Rect create(Rectangle2D r) {
        return new Rect(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }
}
