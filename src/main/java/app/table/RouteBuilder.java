/*
 * One end of a connector, as the anchor of a port handle: moving it moves that end's port.
 */
package app.table;

import app.geom.Point2;

class RouteBuilder {
    private final Connector connector;
    private final boolean source;

    private RouteBuilder(Connector connector, boolean source) {
        this.connector = connector;
        this.source = source;
    }

    static Object sourceAnchor(Connector c) {
        return new RouteBuilder(c, true);
    }

    static Object targetAnchor(Connector c) {
        return new RouteBuilder(c, false);
    }

    Config node() {
        return source ? connector.sourceNode() : connector.targetNode();
    }

    void moveTo(Point2 p) {
        if (source) {
            connector.setSourcePoint(p);
        } else {
            connector.setTargetPoint(p);
        }
    }
}
