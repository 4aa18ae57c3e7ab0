/*
 * Feedback of a drag tool: a cross at the tool's point.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;

class ToolDrawable implements Drawable {
    double x;
    double y;

    public void paint(Graphics2D g) {
        g.setColor(Color.blue);
        g.draw(new Line2D.Double(x - 6, y, x + 6, y));
        g.draw(new Line2D.Double(x, y - 6, x, y + 6));
    }

    public Rectangle getBounds() {
        return new Rectangle((int) x - 6, (int) y - 6, 13, 13);
    }
}
