/*
 * A node of a graph: it knows its graph, its realizer (Config) and the edges that touch it.
 */
package app.graph;

import java.util.ArrayList;
import java.util.List;

import app.table.Config;

public class Node {
    private final Object graph;
    private final Config config;
    protected final List edges = new ArrayList();

    protected Node(Object graph, Config config) {
        this.graph = graph;
        this.config = config;
    }

    public Object getGraph() {
        return graph;
    }

    public Config getConfig() {
        return config;
    }

    public int degree() {
        return edges.size();
    }
}
