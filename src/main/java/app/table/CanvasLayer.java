/*
 * One layer of a view: content painted in a first pass, overlays in a second one, its bounds and
 * what it shows at a point. The view sets itself on the layer before painting.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

abstract class CanvasLayer {
    CanvasView view;

    abstract void paintContent(Graphics2D g);

    abstract void paintOverlay(Graphics2D g);

    /** The world area that the content covers, or null for none. */
    abstract Rectangle getBounds();

    /** What the layer shows at the world point, or null. */
    abstract Object locate(double x, double y);
}
