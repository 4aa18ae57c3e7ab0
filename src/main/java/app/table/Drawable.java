/*
 * Something a CanvasView paints over its graph, in world coordinates.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

interface Drawable {
    void paint(Graphics2D g);

    Rectangle getBounds();

    /** Paints what this drawable stands for; a plain drawable paints itself. */
    default void paintDelegate(Graphics2D g) {
        paint(g);
    }
}
