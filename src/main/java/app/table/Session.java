/*
 * The graph as the selection tools see it: regions (nodes) and spans (edges), their selection,
 * their grouping and the backing up of what an edit is about to change.
 */
package app.table;

import java.util.Collection;

import diagram.model.NodeCursor;
import diagram.model.Region;
import diagram.model.Span;
import diagram.model.SpanCursor;
import diagram.ui.layer.Layer;

public interface Session {
    boolean isSpanSelected(Span s);

    boolean isRegionSelected(Region r);

    Layer getLayer();

    Region highlightsOf(Region r);

    void apply(NodeCursor regions);

    void apply(SpanCursor spans);

    Connector getConnector(Span s);

    void beginUpdate();

    void endUpdate();

    void updateViews();

    SpanCursor spanCursor();

    NodeCursor regionCursor();

    Collection getRegions();

    void deleteSpan(Span s);

    void deleteRegion(Region r);
}
