/*
 * The graph's node as the diagram model sees it: its links are the spans that touch it, and its
 * highlight is a per-node flag.
 */
package diagram.model;

import app.table.Config;
import diagram.ui.layer.Highlight;

public class Region extends app.graph.Node {
    private final Highlight highlight = new Highlight();

    public Region(Object graph, Config config) {
        super(graph, config);
    }

    public int linkCount() {
        return degree();
    }

    public SpanCursor links() {
        return new SpanCursor(edges);
    }

    public Highlight getHighlight() {
        return highlight;
    }
}
