/*
 * Paints the realizers of a graph layer by layer.
 */
package app.table;

import java.awt.Graphics2D;

interface Painter {
    void drawConnector(Graphics2D g, int layer, Connector connector);

    void drawConfig(Graphics2D g, int layer, Config config);
}
