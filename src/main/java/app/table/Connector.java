/*
 * Edge realizer: the route of an edge from its source port through its bends to its target port,
 * with labels ("items") and a style. The route and the bounds are cached; invalidate marks them
 * stale, and tells the graph that holds the connector, and revalidate computes them again through
 * routeStyle.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.geom.Point2;
import app.geom.Rect;
import app.graph.Edge;

public class Connector {
    /** Directions for addBend(x, y, ref, dir). */
    static final int AFTER = 0;
    static final int BEFORE = 1;

    private static ConnectorRegistry registry;

    BendList bends = new BendList();
    Rectangle2D cachedBounds;
    GeneralPath routePath = new GeneralPath();
    Edge edge;
    private Padding sourcePort = new Padding(0, 0);
    private Padding targetPort = new Padding(0, 0);
    private final List items = new ArrayList();
    private final ConnectorStyle style = new ConnectorStyle();
    boolean dirty = true;
    private boolean enabled = true;
    private RouteConfig config = getRegistry().getDefaultConfig();

    public Connector() {
    }

    /** A copy of c's bends, ports, labels, style and enabled flag, in no graph. */
    public Connector(Connector c) {
        copyRoute(c);
        items.addAll(c.items);
        style.loop = c.style.loop;
        enabled = c.enabled;
        config = c.config;
    }

    private void copyRoute(Connector c) {
        bends.clear();
        for (BendCursor bc = c.bends(); bc.ok(); bc.next()) {
            Bend b = new Bend(this, bc.bend().getX(), bc.bend().getY());
            b.setSelected(bc.bend().isSelected());
            bends.add(b);
        }
        sourcePort = c.sourcePort;
        targetPort = c.targetPort;
        invalidate();
    }

    /** The shared registry of routing configurations. */
    public static synchronized ConnectorRegistry getRegistry() {
        if (registry == null) {
            registry = new ConnectorRegistry();
        }
        return registry;
    }

    static RouteConfig getConfig(Connector c) {
        return c.config;
    }

    static void setConfig(Connector c, RouteConfig rc) {
        c.config = rc;
    }

    public Connector copyOf(Connector c) {
        return new Connector(c);
    }

    Edge getEdge() {
        return edge;
    }

    Router getRouter() {
        return edge == null ? null : (Router) edge.getGraph();
    }

    Config sourceNode() {
        return edge == null ? null : edge.source().getConfig();
    }

    Config targetNode() {
        return edge == null ? null : edge.target().getConfig();
    }

    Config getSource() {
        return sourceNode();
    }

    Config getTarget() {
        return targetNode();
    }

    Config getSourceNode() {
        return sourceNode();
    }

    Config getTargetNode() {
        return targetNode();
    }

    Padding sourcePort() {
        return sourcePort;
    }

    Padding targetPort() {
        return targetPort;
    }

    Padding getSourcePadding() {
        return sourcePort;
    }

    Padding getTargetPadding() {
        return targetPort;
    }

    public void setSourcePort(Padding p) {
        sourcePort = p;
        invalidate();
    }

    public void setTargetPort(Padding p) {
        targetPort = p;
        invalidate();
    }

    Point2 getSourcePoint() {
        return new Point2(sourcePort.getX(sourceNode()), sourcePort.getY(sourceNode()));
    }

    Point2 getTargetPoint() {
        return new Point2(targetPort.getX(targetNode()), targetPort.getY(targetNode()));
    }

    /** Moves the source port so that the source end lies at p. */
    void setSourcePoint(Point2 p) {
        Config n = sourceNode();
        setSourcePort(new Padding(p.x - (n == null ? 0 : n.getCenterX()), p.y - (n == null ? 0 : n.getCenterY())));
    }

    void setTargetPoint(Point2 p) {
        Config n = targetNode();
        setTargetPort(new Padding(p.x - (n == null ? 0 : n.getCenterX()), p.y - (n == null ? 0 : n.getCenterY())));
    }

    ConnectorStyle getStyle() {
        return style;
    }

    public int bendCount() {
        return bends.size();
    }

    public Bend getBend(int index) {
        return (Bend) bends.elementAt(index);
    }

    Bend firstBend() {
        return (Bend) bends.first();
    }

    Bend lastBend() {
        return (Bend) bends.last();
    }

    Bend getFirstBend() {
        return firstBend();
    }

    Bend getLastBend() {
        return lastBend();
    }

    BendCursor bends() {
        return new BendCursor(this);
    }

    /** Appends a bend at (x, y). */
    public Bend addBend(double x, double y) {
        Bend b = new Bend(this, x, y);
        bends.add(b);
        invalidate();
        return b;
    }

    Bend appendBend(double x, double y) {
        return addBend(x, y);
    }

    /** Puts a bend at (x, y) in front of all others. */
    Bend insertBend(double x, double y) {
        Bend b = new Bend(this, x, y);
        bends.insertAfter(b, null);
        invalidate();
        return b;
    }

    /** Puts a bend at (x, y) right AFTER or BEFORE ref. */
    Bend addBend(double x, double y, Bend ref, int dir) {
        Bend b = new Bend(this, x, y);
        if (dir == AFTER) {
            bends.insertAfter(b, bends.nodeOf(ref));
        } else {
            bends.insertBefore(b, bends.nodeOf(ref));
        }
        invalidate();
        return b;
    }

    /** Removes b and returns it, or returns null when b is not a bend of this connector. */
    public Bend removeBend(Bend b) {
        if (!bends.remove(b)) {
            return null;
        }
        invalidate();
        return b;
    }

    int lockedBendCount() {
        int n = 0;
        for (BendCursor bc = bends(); bc.ok(); bc.next()) {
            n += bc.bend().locked ? 1 : 0;
        }
        return n;
    }

    public void addItem(Item item) {
        item.owner = this;
        items.add(item);
        invalidate();
    }

    int itemCount() {
        return items.size();
    }

    Item getItem(int i) {
        return (Item) items.get(i);
    }

    void removeItem(Item item) {
        items.remove(item);
        invalidate();
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Takes back the route and the labels of a state saved as a copy of this connector. */
    void restore(Object state) {
        copyRoute((Connector) state);
        items.clear();
        items.addAll(((Connector) state).items);
    }

    boolean isDirty() {
        return dirty;
    }

    /** Marks the route stale; a connector in a graph tells the graph's listeners. */
    void invalidate() {
        dirty = true;
        if (edge != null) {
            ((GraphModel) edge.getGraph()).fireChanged();
        }
    }

    void revalidate() {
        routePath.reset();
        routeStyle(getSourcePoint(), getTargetPoint());
        cachedBounds = expandBounds(null);
        dirty = false;
    }

    /** Refreshes the route, through the graph when the connector is in one. */
    void refresh() {
        invalidate();
    }

    Shape getShape() {
        if (dirty) {
            revalidate();
        }
        return routePath;
    }

    public Rectangle2D getBounds() {
        if (dirty) {
            revalidate();
        }
        return cachedBounds;
    }

    /** Routes with straight segments; returns the Router style code. */
    protected byte routeStyle(Point2D p, Point2D q) {
        return Router.routeStraight(this, routePath, p, q);
    }

    /**
     * Numbers the route's segments from 1, source point to first bend, to bendCount() + 1, last
     * bend to target point, and returns the one nearest to (x, y) if it is closer than 5 units, or
     * 0. A curve drawn around a bend counts its first half to the segment before that bend and its
     * second half to the segment after it.
     */
    public int hitSegment(double x, double y) {
        return nearestSegment(x, y, 25);
    }

    /** The number of the segment nearest to (x, y), as hitSegment counts them. */
    int segmentIndexAt(double x, double y) {
        return nearestSegment(x, y, Double.POSITIVE_INFINITY);
    }

    /** The segment nearest to (x, y) whose squared distance is below limit, or 0. */
    private int nearestSegment(double x, double y, double limit) {
        double[] c = new double[6];
        double[] best = {limit};
        int found = 0;
        int r = 1;
        double px = 0;
        double py = 0;
        for (PathIterator it = getShape().getPathIterator(null); !it.isDone(); it.next()) {
            int type = it.currentSegment(c);
            if (type == PathIterator.SEG_LINETO) {
                found = closer(new Line2D.Double(px, py, c[0], c[1]), x, y, best) ? r : found;
                r++;
            } else if (type == PathIterator.SEG_QUADTO) {
                QuadCurve2D first = new QuadCurve2D.Double();
                QuadCurve2D second = new QuadCurve2D.Double();
                new QuadCurve2D.Double(px, py, c[0], c[1], c[2], c[3]).subdivide(first, second);
                found = closer(first, x, y, best) ? r : found;
                found = closer(second, x, y, best) ? r + 1 : found;
                r++;
            }
            int end = type == PathIterator.SEG_QUADTO ? 2 : 0;
            px = c[end];
            py = c[end + 1];
        }
        return found;
    }

    /** Whether the flattened shape comes closer to (x, y) than best[0], which it then lowers to. */
    private static boolean closer(Shape s, double x, double y, double[] best) {
        double[] c = new double[6];
        double px = 0;
        double py = 0;
        boolean lowered = false;
        for (PathIterator it = s.getPathIterator(null, 0.5); !it.isDone(); it.next()) {
            if (it.currentSegment(c) != PathIterator.SEG_MOVETO) {
                double d = Line2D.ptSegDistSq(px, py, c[0], c[1], x, y);
                if (d < best[0]) {
                    best[0] = d;
                    lowered = true;
                }
            }
            px = c[0];
            py = c[1];
        }
        return lowered;
    }

    /** Covers a 1 by 1 frame at the target point, the route, its ends and the visible labels. */
    Rectangle2D.Float expandBounds(Rectangle2D.Float r) {
        if (r == null) {
            r = new Rectangle2D.Float();
        }
        Point2D q = getTargetPoint();
        r.setFrame(q.getX(), q.getY(), 1, 1);
        r.add(routePath.getBounds2D());
        sourcePort.addTo(r, sourceNode());
        targetPort.addTo(r, targetNode());
        for (int i = 0; i < itemCount(); i++) {
            Item o = getItem(i);
            if (o.isVisible()) {
                Rect b = o.getBounds();
                r.add(new Rectangle2D.Double(b.x, b.y, b.width, b.height));
            }
        }
        return r;
    }

    void appendPath(PathBuilder path) {
        path.append(getShape().getPathIterator(null));
    }

    /** Writes the bends: their count, then x and y of each. */
    void writeState(ObjectOutputStream os) throws IOException {
        os.writeInt(bends.size());
        for (BendCursor bc = bends(); bc.ok(); bc.next()) {
            os.writeDouble(bc.bend().getX());
            os.writeDouble(bc.bend().getY());
        }
    }

    void readState(ObjectInputStream is) throws IOException, ClassNotFoundException {
        bends.clear();
        for (int n = is.readInt(); n > 0; n--) {
            bends.add(new Bend(this, is.readDouble(), is.readDouble()));
        }
        invalidate();
    }

    /** Draws the route, the bends (selected ones filled) and the visible labels. */
    protected void paintRealizer(Graphics2D g) {
        g.setColor(enabled ? Color.darkGray : Color.lightGray);
        g.setStroke(new BasicStroke(1.5f));
        g.draw(getShape());
        for (BendCursor bc = bends(); bc.ok(); bc.next()) {
            Rectangle2D.Double r = new Rectangle2D.Double(bc.bend().getX() - 3, bc.bend().getY() - 3, 6, 6);
            if (bc.bend().isSelected()) {
                g.fill(r);
            } else {
                g.draw(r);
            }
        }
        for (int i = 0; i < itemCount(); i++) {
            Item o = getItem(i);
            if (o.isVisible()) {
                g.drawString(o.getText(), (float) o.getBounds().x, (float) (o.getBounds().y + o.getBounds().height));
            }
        }
    }
}
