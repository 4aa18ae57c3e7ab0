/*
 * Adapts a Renderer to Painter, sending connectors to paintConnector and configs to paintConfig;
 * the layer argument is ignored.
 */
package app.table;

import java.awt.Graphics2D;

final class LayerDelegate implements Painter {
    private final Renderer renderer;

    LayerDelegate(Renderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void drawConnector(Graphics2D g, int layer, Connector connector) {
        renderer.paintConnector(g, connector);
    }

    @Override
    public void drawConfig(Graphics2D g, int layer, Config config) {
        renderer.paintConfig(g, config);
    }
}
