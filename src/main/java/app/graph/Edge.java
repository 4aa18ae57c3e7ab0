/*
 * A directed edge between two nodes of one graph, drawn by its Connector. Creating an edge links
 * it to both end nodes; detach unlinks it again.
 */
package app.graph;

import app.table.Connector;

public class Edge {
    private final Object graph;
    private final Node source;
    private final Node target;
    private final Connector connector;

    protected Edge(Object graph, Node source, Node target, Connector connector) {
        this.graph = graph;
        this.source = source;
        this.target = target;
        this.connector = connector;
        source.edges.add(this);
        if (target != source) {
            target.edges.add(this);
        }
    }

    public Object getGraph() {
        return graph;
    }

    public Node source() {
        return source;
    }

    public Node target() {
        return target;
    }

    public Connector getConnector() {
        return connector;
    }

    public boolean isSelfLoop() {
        return source == target;
    }

    /** Unlinks this edge from its end nodes; the graph calls it when the edge is deleted. */
    public void detach() {
        source.edges.remove(this);
        target.edges.remove(this);
    }
}
