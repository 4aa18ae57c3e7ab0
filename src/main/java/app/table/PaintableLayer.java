/*
 * A layer that a view paints: content, then overlays.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

interface PaintableLayer {
    void paint(Graphics2D g);

    void drawOverlay(Graphics2D g);

    Rectangle getBounds();
}
