/*
 * Bottom layer of a view: the grid, when the view has it on.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints the view's grid as light grey lines across the visible world area, and only while the
 * grid is on; it adds no overlay, reports no bounds and finds nothing at any point.
 */
class BackgroundLayer extends CanvasLayer {
    BackgroundLayer() {
    }

    void paintContent(Graphics2D g) {
        if (!view.isGridEnabled()) {
            return;
        }
        double s = view.getGridSpacing();
        Rectangle2D area = view.visibleWorld();
        g.setColor(new Color(225, 225, 225));
        // The width is divided by the scale, so lines stay one pixel wide on screen once the
        // view's scale is applied.
        g.setStroke(new java.awt.BasicStroke((float) (1 / view.getScale())));
        // Starting at floor(min / s) * s puts lines on multiples of the spacing: minX 47 with s 20
        // starts at 40.
        for (double x = Math.floor(area.getMinX() / s) * s; x <= area.getMaxX(); x += s) {
            g.draw(new Line2D.Double(x, area.getMinY(), x, area.getMaxY()));
        }
        for (double y = Math.floor(area.getMinY() / s) * s; y <= area.getMaxY(); y += s) {
            g.draw(new Line2D.Double(area.getMinX(), y, area.getMaxX(), y));
        }
    }

    void paintOverlay(Graphics2D g) {
    }

    Rectangle getBounds() {
        return null;
    }

    Object locate(double x, double y) {
        return null;
    }
}
