/*
 * Shows the node being dropped: the nodes of its own small graph.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import diagram.model.NodeCursor;

class PreviewDrawable implements Drawable {
    /**
     * Graph private to the preview, separate from the view's graph; it starts empty.
     */
    final GraphModel graph = new GraphModel();

    /**
     * The DropHandler argument is not kept.
     */
    PreviewDrawable(DropHandler outer) {
    }

    public void paint(Graphics2D g) {
        for (NodeCursor c = graph.regionCursor(); c.ok(); c.next()) {
            c.region().getConfig().paint(g);
        }
    }

    public Rectangle getBounds() {
        // Stays null when the graph has no regions, so an empty preview reports null bounds.
        Rectangle r = null;
        for (NodeCursor c = graph.regionCursor(); c.ok(); c.next()) {
            // Each config's bounds become an integer Rectangle that encloses them, and these are
            // unioned.
            Rectangle b = c.region().getConfig().getBounds().getBounds();
            r = r == null ? b : r.union(b);
        }
        return r;
    }
}
