/*
 * Adapts a Renderer to Painter, sending connectors to paintConnector and configs to paintConfig;
 * the layer argument is ignored.
 */
package app.table;

import java.awt.Graphics2D;

final class LayerDelegate implements Painter {
    private final Renderer rs;

    LayerDelegate(Renderer rs) {
        this.rs = rs;
    }

    @Override
    public void drawBlock(Graphics2D g, int layer, Connector block) {
        rs.paintConnector(g, block);
    }

    @Override
    public void drawTree(Graphics2D g, int layer, Config tree) {
        rs.paintConfig(g, tree);
    }
}
