/*
 * A list of edges.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list seeded with one edge; each edges call returns a new cursor over it.
 */
public class EdgeList {
    private final List edges = new ArrayList();

    public EdgeList(Edge e) {
        edges.add(e);
    }

    public EdgeCursor edges() {
        return new EdgeCursor(edges);
    }
}
