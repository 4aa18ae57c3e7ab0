/*
 * A bend point of a connector's route. Moving it makes the connector recompute its route.
 */
package app.table;

import app.graph.Edge;
import app.geom.Point2;

public class Bend {
    private final Connector connector;
    private double x;
    private double y;
    private boolean selected;
    /** A locked bend keeps the route from being rewritten by the orthogonal edit tools. */
    boolean locked;

    Bend(Connector connector, double x, double y) {
        this.connector = connector;
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setLocation(double x, double y) {
        this.x = x;
        this.y = y;
        connector.invalidate();
    }

    Point2 getLocation() {
        return new Point2(x, y);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    Edge getEdge() {
        return connector.getEdge();
    }
}
