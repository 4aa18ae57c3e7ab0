/*
 * A CurvedConnector whose paintRealizer draws nothing; copyOf wraps the given connector in this
 * same class, so copies stay blank too.
 */
package app.table;

import java.awt.Graphics2D;

final class DefaultRealizerPainter extends CurvedConnector {
    DefaultRealizerPainter() {
    }

    DefaultRealizerPainter(Connector connector) {
        super(connector);
    }

    public Connector copyOf(Connector connector) {
        return new DefaultRealizerPainter(connector);
    }

    // Paints nothing.
    protected void paintRealizer(Graphics2D graphics) {
    }
}
