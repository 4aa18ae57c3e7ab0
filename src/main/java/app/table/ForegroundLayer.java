/*
 * Top layer of a view: every connector and node of the view's graph, painted through a Painter,
 * and as overlays the graph's overlays and the view's drawables.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

import app.graph.Overlay;
import diagram.model.NodeCursor;
import diagram.model.SpanCursor;

/**
 * Paints edges before nodes, so nodes cover edge ends, and then overlays on top; getBounds unions
 * all connector and realizer bounds, and locate hit-tests nodes before edges.
 */
class ForegroundLayer extends CanvasLayer {
    /**
     * Painter whose delegate paints each item through that item's own paintRealizer.
     */
    private final Painter painter = new LayerDelegate((c, g) -> c.paintRealizer(g));

    ForegroundLayer() {
    }

    void paintContent(Graphics2D g) {
        GraphModel graph = view.getGraph();
        for (SpanCursor c = graph.spanCursor(); c.ok(); c.next()) {
            painter.drawConnector(g, 0, c.span().getConnector());
        }
        for (NodeCursor c = graph.regionCursor(); c.ok(); c.next()) {
            painter.drawConfig(g, 0, c.region().getConfig());
        }
    }

    void paintOverlay(Graphics2D g) {
        // Iterates over copies, so an overlay or drawable that adds or removes overlays while
        // painting cannot break the loop with a ConcurrentModificationException.
        for (Iterator it = new ArrayList(view.getGraph().overlays).iterator(); it.hasNext();) {
            ((Overlay) it.next()).paint(g);
        }
        for (Iterator it = new ArrayList(view.drawables).iterator(); it.hasNext();) {
            ((Drawable) it.next()).paint(g);
        }
    }

    Rectangle getBounds() {
        // Stays null for an empty graph, so callers get null rather than an empty rectangle.
        Rectangle r = null;
        GraphModel graph = view.getGraph();
        for (SpanCursor c = graph.spanCursor(); c.ok(); c.next()) {
            Rectangle b = c.span().getConnector().getBounds().getBounds();
            r = r == null ? b : r.union(b);
        }
        for (NodeCursor c = graph.regionCursor(); c.ok(); c.next()) {
            Rectangle b = c.region().getConfig().getBounds().getBounds();
            r = r == null ? b : r.union(b);
        }
        return r;
    }

    /** The topmost node at the point, else an edge whose route passes within 5 units. */
    Object locate(double x, double y) {
        GraphModel graph = view.getGraph();
        Object found = null;
        // Later nodes are painted over earlier ones, so the loop keeps the last hit, which is the
        // topmost node.
        for (NodeCursor c = graph.regionCursor(); c.ok(); c.next()) {
            if (c.region().getConfig().contains(x, y)) {
                found = c.region();
            }
        }
        // Edges are tried only when no node was hit, and the first edge whose hitSegment result is
        // positive wins.
        for (SpanCursor c = graph.spanCursor(); found == null && c.ok(); c.next()) {
            if (c.span().getConnector().hitSegment(x, y) > 0) {
                found = c.span();
            }
        }
        return found;
    }
}
