/*
 * Paints the realizers of a graph layer by layer.
 */
package app.table;

import java.awt.Graphics2D;

interface Painter {
    void drawBlock(Graphics2D g, int layer, Connector block);

    void drawTree(Graphics2D g, int layer, Config tree);
}
