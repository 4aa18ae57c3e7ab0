/*
 * Cursor over edges.
 */
package app.graph;

import java.util.Collection;

import app.util.ItemCursor;

/**
 * Wraps a collection in an ItemCursor; edge returns the current item cast to Edge.
 */
public class EdgeCursor extends ItemCursor {
    public EdgeCursor(Collection edges) {
        super(edges);
    }

    public Edge edge() {
        return (Edge) current();
    }
}
