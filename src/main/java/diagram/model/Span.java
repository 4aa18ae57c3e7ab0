/*
 * The graph's edge as the diagram model sees it: it runs from a start region to an end region.
 */
package diagram.model;

import app.table.Connector;

public class Span extends app.graph.Edge {
    public Span(Object graph, Region start, Region end, Connector connector) {
        super(graph, start, end, connector);
    }

    public Region getStart() {
        return (Region) source();
    }

    public Region getEnd() {
        return (Region) target();
    }
}
