/*
 * Swing component that shows a graph at a scale around a world centre, with an optional grid
 * behind it and drawables over it. It paints a LayerGroup, and repaints whenever its graph
 * changes. Giving it another graph fires a "Graph2D" property change.
 */
package app.table;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Shows a GraphModel by mapping world coordinates through a centre and a scale; paintComponent
 * draws all layers' content and then their overlays. The setters for scale, centre, grid and
 * drawables each repaint at once, and setGraph fires a "Graph2D" property change with the old and
 * new graph.
 */
public class CanvasView extends JComponent implements ScaledView, Context {
    final LayerGroup layers = new LayerGroup();
    final List drawables = new ArrayList();
    private GraphModel graph;
    private double scale = 1;
    private double centerX;
    private double centerY;
    private boolean gridEnabled;
    private double gridSpacing = 20;

    public CanvasView(GraphModel graph) {
        // The layer group gets this view first, because layers read their view field while
        // painting.
        layers.setView(this);
        new GraphBinding(this);
        setGraph(graph);
        setPreferredSize(new Dimension(640, 480));
        setFocusable(true);
    }

    public GraphModel getGraph() {
        return graph;
    }

    public void setGraph(GraphModel graph) {
        GraphModel old = this.graph;
        this.graph = graph;
        firePropertyChange("Graph2D", old, graph);
    }

    /**
     * The session is the graph itself, so a GraphModel is returned as a Session.
     */
    public Session getSession() {
        return graph;
    }

    /**
     * Zoom and scale are one value.
     */
    public double getZoom() {
        return scale;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double s) {
        scale = s;
        repaint();
    }

    public Point2D getCenter() {
        return new Point2D.Double(centerX, centerY);
    }

    public void setCenter(double x, double y) {
        centerX = x;
        centerY = y;
        repaint();
    }

    /**
     * Inverts the paint transform: width 640, scale 2 and centreX 100 map screen x 0 to (0 - 320)
     * / 2 + 100 = -60.
     */
    public double toWorldX(int x) {
        return (x - getWidth() / 2.0) / scale + centerX;
    }

    public double toWorldY(int y) {
        return (y - getHeight() / 2.0) / scale + centerY;
    }

    /**
     * The corner comes from screen (0, 0), and the size is the component size in world units; the
     * grid draws its lines over this area.
     */
    Rectangle2D visibleWorld() {
        return new Rectangle2D.Double(toWorldX(0), toWorldY(0), getWidth() / scale, getHeight() / scale);
    }

    public boolean isGridEnabled() {
        return gridEnabled;
    }

    public void setGridEnabled(boolean enabled) {
        gridEnabled = enabled;
        repaint();
    }

    public double getGridSpacing() {
        return gridSpacing;
    }

    public void setGridSpacing(double spacing) {
        gridSpacing = spacing;
        repaint();
    }

    void addDrawable(Drawable d) {
        drawables.add(d);
        repaint();
    }

    void removeDrawable(Drawable d) {
        drawables.remove(d);
        repaint();
    }

    CanvasView getCanvas() {
        return this;
    }

    void refresh() {
        repaint();
    }

    protected void paintComponent(Graphics g) {
        // The transforms are applied to a copy, which is disposed at the end, so the caller's
        // Graphics keeps its own state.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setColor(java.awt.Color.white);
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Translate, scale, translate puts the world point (centreX, centreY) at the component
        // centre.
        g2.translate(getWidth() / 2.0, getHeight() / 2.0);
        g2.scale(scale, scale);
        g2.translate(-centerX, -centerY);
        layers.paint(g2);
        // Overlays are drawn after all content, so they lie on top of every layer.
        layers.drawOverlay(g2);
        g2.dispose();
    }
}
