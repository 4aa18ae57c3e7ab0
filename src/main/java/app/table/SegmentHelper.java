/*
 * Snaps a moving segment or a dragged node to coordinates nearby and shows where. prepare (for a
 * segment drag) or startDrag (for a node drag) collects the fixed coordinates that the switched-on
 * kinds offer (other segments, bends, ports, nodes, node centres) and the moving coordinates;
 * snap then pulls the cursor so that a moving coordinate meets the nearest fixed one within 5
 * pixels, applies the helper actions and keeps the snap lines for the drawable.
 */
package app.table;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.geom.Point2;
import app.geom.Rect;
import app.util.Condition;
import diagram.model.NodeCursor;
import diagram.model.SpanCursor;

class SegmentHelper {
    private CanvasView view;
    private boolean nodeSnapping;
    private boolean segmentSnapping;
    private boolean gridSnapping;
    private boolean bendSnapping;
    private boolean portSnapping;
    private boolean centerSnapping;
    private Point2 press;
    /** Fixed points offering their x, and their y. */
    private final List xs = new ArrayList();
    private final List ys = new ArrayList();
    /** Moving coordinates, as they were at the press. */
    private final List xRefs = new ArrayList();
    private final List yRefs = new ArrayList();
    private final List actions = new ArrayList();
    private final List results = new ArrayList();
    private final Drawable drawable = new Drawable() {
        public void paint(Graphics2D g) {
            g.setColor(Color.red);
            g.setStroke(new BasicStroke(0, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] {4, 4}, 0));
            for (Iterator it = results.iterator(); it.hasNext();) {
                g.draw((Line2D) it.next());
            }
        }

        public Rectangle getBounds() {
            Rectangle r = null;
            for (Iterator it = results.iterator(); it.hasNext();) {
                Rectangle b = ((Line2D) it.next()).getBounds();
                r = r == null ? b : r.union(b);
            }
            return r;
        }
    };

    SegmentHelper(CanvasView view) {
        this.view = view;
    }

    void setNodeSnapping(boolean b) {
        nodeSnapping = b;
    }

    void setSegmentSnapping(boolean b) {
        segmentSnapping = b;
    }

    void setGridSnapping(boolean b) {
        gridSnapping = b;
    }

    void setBendSnapping(boolean b) {
        bendSnapping = b;
    }

    void setPortSnapping(boolean b) {
        portSnapping = b;
    }

    void setCenterSnapping(boolean b) {
        centerSnapping = b;
    }

    void initialize(CanvasView v) {
        view = v;
        cleanUp();
    }

    void cleanUp() {
        xs.clear();
        ys.clear();
        xRefs.clear();
        yRefs.clear();
        actions.clear();
        results.clear();
        press = null;
    }

    /**
     * Starts a segment drag at p: the fixed coordinates come from the edges that c accepts and
     * from the nodes, leaving out the bends of the moving endpoint handles.
     */
    void prepare(Point2 p, Set fixed, Set endpoints, Set anchors, Condition c) {
        press = p;
        Set moving = new java.util.HashSet();
        for (Iterator it = endpoints.iterator(); it.hasNext();) {
            moving.add(((EndpointHandle) it.next()).bend());
        }
        for (SpanCursor sc = view.getGraph().spanCursor(); sc.ok(); sc.next()) {
            if (!c.accepts(sc.span())) {
                continue;
            }
            Connector con = sc.span().getConnector();
            List points = new ArrayList();
            points.add(con.getSourcePoint());
            for (BendCursor bc = con.bends(); bc.ok(); bc.next()) {
                points.add(moving.contains(bc.bend()) ? null : bc.bend().getLocation());
            }
            points.add(con.getTargetPoint());
            for (int i = 0; i < points.size(); i++) {
                Point2 q = (Point2) points.get(i);
                boolean end = i == 0 || i == points.size() - 1;
                if (q != null && (end ? portSnapping : bendSnapping)) {
                    offer(q, true, true);
                }
                Point2 next = i + 1 < points.size() ? (Point2) points.get(i + 1) : null;
                if (segmentSnapping && q != null && next != null) {
                    offer(q, q.x == next.x, q.y == next.y);
                }
            }
        }
        offerNodes(java.util.Collections.EMPTY_LIST);
    }

    private void offerNodes(List except) {
        for (NodeCursor nc = view.getGraph().regionCursor(); nc.ok(); nc.next()) {
            Config n = nc.region().getConfig();
            if (except.contains(nc.region())) {
                continue;
            }
            if (centerSnapping) {
                offer(new Point2(n.getCenterX(), n.getCenterY()), true, true);
            }
            if (nodeSnapping) {
                offer(new Point2(n.getX(), n.getY()), true, true);
                offer(new Point2(n.getX() + n.getWidth(), n.getY() + n.getHeight()), true, true);
            }
        }
    }

    private void offer(Point2 p, boolean x, boolean y) {
        if (x) {
            xs.add(p);
        }
        if (y) {
            ys.add(p);
        }
    }

    /** A vertical pair moves its x, a horizontal pair its y. */
    void addSegment(SegmentPair pair) {
        byte o = OrthogonalEdgeEditMode.classifyOrientation(pair);
        if (o == 1) {
            xRefs.add(Double.valueOf(pair.first().getLocation().x));
        } else if (o == 0) {
            yRefs.add(Double.valueOf(pair.first().getLocation().y));
        }
    }

    void addAction(HelperAction action) {
        actions.add(action);
    }

    /** Starts a node drag at p: the node's sides and centre move, other nodes are fixed. */
    void startDrag(Point2 p, List nodes, List edges, Set extra, Rect bounds) {
        cleanUp();
        press = p;
        for (int i = 0; i <= 2; i++) {
            xRefs.add(Double.valueOf(bounds.x + bounds.width * i / 2));
            yRefs.add(Double.valueOf(bounds.y + bounds.height * i / 2));
        }
        offerNodes(nodes);
    }

    void endDrag() {
        cleanUp();
    }

    void hideResults() {
        results.clear();
    }

    /** The snapped point; p itself while no drag is prepared. */
    Point2 snap(Point2 p) {
        results.clear();
        if (press == null) {
            return p;
        }
        double tolerance = 5 / view.getZoom();
        double x = p.x + pull(xRefs, xs, p.x - press.x, tolerance, true, p);
        double y = p.y + pull(yRefs, ys, p.y - press.y, tolerance, false, p);
        Point2 r = new Point2(x, y);
        for (Iterator it = actions.iterator(); it.hasNext();) {
            r = ((HelperAction) it.next()).apply(r);
        }
        return r;
    }

    /** The smallest shift, within tolerance, that brings a moving coordinate onto a fixed one. */
    private double pull(List refs, List fixed, double delta, double tolerance, boolean isX, Point2 cursor) {
        double best = Double.NaN;
        Point2 at = null;
        for (Iterator r = refs.iterator(); r.hasNext();) {
            double moved = ((Double) r.next()).doubleValue() + delta;
            if (gridSnapping) {
                double g = isX ? Snapper.snapToGridSpacing(view, moved) : Snapper.snapToGrid(view, moved);
                if (Math.abs(g - moved) < tolerance && !(Math.abs(g - moved) >= Math.abs(best))) {
                    best = g - moved;
                }
            }
            for (Iterator f = fixed.iterator(); f.hasNext();) {
                Point2 q = (Point2) f.next();
                double d = (isX ? q.x : q.y) - moved;
                if (Math.abs(d) < tolerance && !(Math.abs(d) >= Math.abs(best))) {
                    best = d;
                    at = q;
                }
            }
        }
        if (Double.isNaN(best)) {
            return 0;
        }
        if (at != null) {
            results.add(isX ? new Line2D.Double(at.x, at.y, at.x, cursor.y) : new Line2D.Double(at.x, at.y, cursor.x, at.y));
        }
        return best;
    }

    Drawable getDrawable() {
        return drawable;
    }
}
