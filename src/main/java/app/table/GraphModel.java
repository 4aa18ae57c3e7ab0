/*
 * The graph: nodes with their realizers (Config) and edges with their connectors, a selection of
 * nodes and edges, an optional grouping layer, overlays painted over it, listeners told of every
 * change and an undo history of connector and node edits. Changes between beginUpdate and endUpdate
 * are reported once, at the end, and what they save is taken back as one undo step.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.geom.Point2;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.Overlay;
import diagram.model.NodeCursor;
import diagram.model.Region;
import diagram.model.Span;
import diagram.model.SpanCursor;
import diagram.ui.layer.Layer;

public class GraphModel implements Session, Router {
    private final List nodes = new ArrayList();
    private final List edges = new ArrayList();
    private final Set selection = new HashSet();
    final List overlays = new ArrayList();
    private final List listeners = new ArrayList();
    private final EdgeEditor editor = new EdgeEditor(this);
    private Layer layer;
    private int updateDepth;
    private boolean changed;

    public Node createNode(Config c) {
        Region r = new Region(this, c);
        c.node = r;
        nodes.add(r);
        fireChanged();
        return r;
    }

    public Edge createEdge(Node source, Node target, Connector c) {
        Span e = new Span(this, (Region) source, (Region) target, c);
        c.edge = e;
        c.getStyle().loop = source == target;
        c.dirty = true;
        edges.add(e);
        fireChanged();
        return e;
    }

    public Config getRealizer(Node n) {
        return n.getConfig();
    }

    public Connector getConnector(Edge e) {
        return e.getConnector();
    }

    public Connector getConnector(Span s) {
        return s.getConnector();
    }

    public Collection getRegions() {
        return Collections.unmodifiableList(nodes);
    }

    public NodeCursor regionCursor() {
        return new NodeCursor(nodes);
    }

    public SpanCursor spanCursor() {
        return new SpanCursor(edges);
    }

    /** Deletes the edge. */
    public void deleteSpan(Span s) {
        if (edges.remove(s)) {
            s.detach();
            selection.remove(s);
            fireChanged();
        }
    }

    /** Deletes the node with its edges. */
    public void deleteRegion(Region r) {
        for (SpanCursor c = r.links(); c.ok(); c.next()) {
            deleteSpan(c.span());
        }
        nodes.remove(r);
        selection.remove(r);
        fireChanged();
    }

    /** Deletes every node and edge. */
    public void clear() {
        nodes.clear();
        edges.clear();
        selection.clear();
        fireChanged();
    }

    public void setSelected(Node n, boolean selected) {
        select(n, selected);
    }

    public void setSelected(Edge e, boolean selected) {
        select(e, selected);
    }

    private void select(Object o, boolean selected) {
        if (selected) {
            selection.add(o);
        } else {
            selection.remove(o);
        }
        fireChanged();
    }

    public boolean isRegionSelected(Region r) {
        return selection.contains(r);
    }

    public boolean isSpanSelected(Span s) {
        return selection.contains(s);
    }

    public EdgeCursor selectedEdges() {
        List l = new ArrayList(edges);
        l.retainAll(selection);
        return new EdgeCursor(l);
    }

    /** The selected bends of all connectors. */
    Cursor selectedBends() {
        List l = new ArrayList();
        for (Iterator it = edges.iterator(); it.hasNext();) {
            for (BendCursor bc = ((Edge) it.next()).getConnector().bends(); bc.ok(); bc.next()) {
                if (bc.bend().isSelected()) {
                    l.add(bc.bend());
                }
            }
        }
        return new Cursor(l);
    }

    public Layer getLayer() {
        return layer;
    }

    /** Puts a node into a group node; the first group creates the graph's layer. */
    public void group(Node member, Node group) {
        if (layer == null) {
            layer = new Layer(this);
        }
        layer.setParent((Region) member, (Region) group);
    }

    public Region highlightsOf(Region r) {
        return r;
    }

    public Point2 sourcePointOf(Edge e) {
        return e.getConnector().getSourcePoint();
    }

    public Point2 targetPointOf(Edge e) {
        return e.getConnector().getTargetPoint();
    }

    public void setSourceLocation(Edge e, Point2 p) {
        e.getConnector().setSourcePoint(p);
    }

    public void setTargetLocation(Edge e, Point2 p) {
        e.getConnector().setTargetPoint(p);
    }

    /** Saves the routes of these edges' connectors, before an edit changes them, for undo. */
    void backupConnectors(EdgeCursor c) {
        editor.backup(c, false);
    }

    /** Saves the labels and slots of the regions' realizers, for undo. */
    public void apply(NodeCursor regions) {
        editor.backup(regions);
    }

    /** Saves the routes and enabled flags of these spans' connectors, for undo. */
    public void apply(SpanCursor spans) {
        editor.backup(spans, true);
    }

    /** Takes back the last saved edit; false when there is none. */
    public boolean undo() {
        boolean done = editor.undo();
        updateViews();
        return done;
    }

    void addOverlay(Overlay o) {
        overlays.add(o);
        fireChanged();
    }

    void removeOverlay(Overlay o) {
        overlays.remove(o);
        fireChanged();
    }

    public void addListener(PropertyChangeListener l) {
        listeners.add(l);
    }

    public void removeListener(PropertyChangeListener l) {
        listeners.remove(l);
    }

    public void beginUpdate() {
        if (updateDepth++ == 0) {
            editor.openBatch();
        }
    }

    public void endUpdate() {
        if (--updateDepth == 0) {
            editor.closeBatch();
            if (changed) {
                fireChanged();
            }
        }
    }

    /** Recomputes the routes of the edge's connector and tells the listeners. */
    void update(Edge e) {
        e.getConnector().dirty = true;
        fireChanged();
    }

    /** Recomputes every route and tells the listeners, so that the views repaint. */
    public void updateViews() {
        for (Iterator it = edges.iterator(); it.hasNext();) {
            ((Edge) it.next()).getConnector().dirty = true;
        }
        fireChanged();
    }

    void fireChanged() {
        if (updateDepth > 0) {
            changed = true;
            return;
        }
        changed = false;
        PropertyChangeEvent ev = new PropertyChangeEvent(this, "graph", null, null);
        for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
            ((PropertyChangeListener) it.next()).propertyChange(ev);
        }
    }
}
