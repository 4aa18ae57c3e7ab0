/*
 * Checks CanvasView painting, coordinate mapping and repaint behaviour on a graph with two 20 by
 * 20 nodes joined by one CurvedConnector. The view overrides repaint to count calls without
 * painting, so tests can assert how many repaints each change causes. paint() renders into an
 * off-screen image so that single pixels can be checked.
 */
package app.table;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.geom.Rect;
import app.graph.Node;

public class ViewTest {
    final GraphModel graph = new GraphModel();
    final Node a = graph.createNode(new Config(0, 0, 20, 20));
    final Node b = graph.createNode(new Config(100, 0, 20, 20));
    final CurvedConnector edge = new CurvedConnector();
    int repaints;
    final CanvasView view = new CanvasView(graph) {
        public void repaint(long tm, int x, int y, int w, int h) {
            repaints++;
        }
    };

    {
        // The edge joins a, centred at (10,10), to b, centred at (110,10), so it runs along world
        // y 10.
        graph.createEdge(a, b, edge);
        view.setSize(200, 100);
    }

    BufferedImage paint() {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        view.paintComponent(g);
        g.dispose();
        return image;
    }

    @Test
    public void worldCoordinatesFollowScaleAndCentre() {
        view.setScale(2);
        view.setCenter(50, 20);
        // With scale 2 and centre (50,20) in a 200 by 100 view, x is the centre plus (px - 100) /
        // 2 and y is the centre plus (py - 50) / 2. Pixel 0 gives 50 - 50 = 0 for x and 20 - 25 =
        // -5 for y.
        assertEquals(50, view.toWorldX(100), 0);
        assertEquals(0, view.toWorldX(0), 0);
        assertEquals(-5, view.toWorldY(0), 0);
        assertEquals(2, view.getZoom(), 0);
        view.setCenter(60, 10);
        BufferedImage image = paint();
        // node a covers world (0..20, 0..20), so view (0..40, 40..80); edge at world y 10 is view y 50
        assertEquals(new Color(255, 236, 180).getRGB(), image.getRGB(10, 60));
        // The view's centre pixel (100,50) maps to world (60,10), which lies on the edge.
        assertNotEquals(Color.white.getRGB(), image.getRGB(100, 50));
    }

    @Test
    public void layersPaintAllContentThenAllOverlays() {
        List<String> calls = new ArrayList<>();
        for (String name : new String[] {"1", "2"}) {
            view.layers.addLayer(new CanvasLayer() {
                void paintContent(Graphics2D g) {
                    calls.add("content" + name);
                }

                void paintOverlay(Graphics2D g) {
                    calls.add("overlay" + name);
                }

                Rectangle getBounds() {
                    return new Rectangle(300, 300, 1, 1);
                }

                Object locate(double x, double y) {
                    return null;
                }
            });
        }
        view.layers.setView(view);
        HighlightRect highlight = new HighlightRect();
        highlight.setRect(-100, -50, 10, 10);
        view.addDrawable(highlight);
        BufferedImage image = paint();
        assertEquals(List.of("content1", "content2", "overlay1", "overlay2"), calls);
        assertNotEquals(Color.white.getRGB(), image.getRGB(5, 5));  // the drawable over the graph
        // The layers' bounds join the graph's, which start at the origin, with the layer
        // rectangles of size 1 at (300,300). The result is 301 by 301.
        assertEquals(new Rectangle(0, 0, 301, 301), view.layers.getBounds());
        assertSame(a, view.layers.locateAt(new Point2D.Double(5, 5)).item);
        // The point (50,12) lies two units off the edge at y 10 and still hits it, while (50,50)
        // hits nothing.
        assertSame(edge.getEdge(), view.layers.locateAt(new Point2D.Double(50, 12)).item);
        assertNull(view.layers.locateAt(new Point2D.Double(50, 50)));
    }

    @Test
    public void gridIsDrawnWhenOn() {
        view.setCenter(100, 50);
        // With centre (100,50), the view maps pixels one to one onto world coordinates. Pixel
        // (60,80) therefore falls on multiples of the 20-unit spacing.
        int gridPixel = paint().getRGB(60, 80);
        view.setGridEnabled(true);
        view.setGridSpacing(20);
        assertEquals(Color.white.getRGB(), gridPixel);
        assertEquals(new Color(225, 225, 225).getRGB(), paint().getRGB(60, 80));  // in its own colour
    }

    @Test
    public void connectorEditsRepaintAShownView() throws Exception {
        JFrame frame = new JFrame();
        frame.add(view);
        frame.pack();
        try {
            frame.setVisible(true);
            Item label = new Item("x", null, new Rect(300, 300, 10, 10));
            SwingUtilities.invokeAndWait(() -> {
                repaints = 0;
                edge.addBend(50, 60);
                // Each connector change repaints once, so adding the label and then hiding it
                // bring the count to 3.
                assertEquals(1, repaints);
                edge.addItem(label);
                assertTrue(edge.getBounds().contains(305, 305));
                label.setVisible(false);
                assertEquals(3, repaints);
                assertFalse(edge.getBounds().contains(305, 305));
                // A connector outside any graph has no view, so its new bend causes no repaint.
                new CurvedConnector().addBend(1, 1);  // in no graph: tells nobody
                graph.updateViews();
                assertEquals(4, repaints);
            });
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void viewRepaintsWhenItsGraphChanges() {
        repaints = 0;
        graph.createNode(new Config(50, 50, 10, 10));
        assertEquals(1, repaints);
        GraphModel other = new GraphModel();
        view.setGraph(other);
        assertEquals(2, repaints);
        // After the switch, changes to the old graph no longer repaint this view, while changes to
        // the new graph do.
        graph.createNode(new Config(50, 50, 10, 10));
        assertEquals(2, repaints);
        other.createNode(new Config(50, 50, 10, 10));
        assertEquals(3, repaints);
    }

    @Test
    public void animationEndsAtItsTarget() throws Exception {
        view.animateTo(3, new Point2D.Double(40, 60));
        long end = System.currentTimeMillis() + 3000;
        // The animation finishes on its own time, so the loop polls for up to 3 seconds. The empty
        // invokeAndWait then lets pending event-thread work finish before the asserts.
        while (view.getScale() != 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(() -> {
        });
        assertEquals(3, view.getScale(), 0);
        assertEquals(new Point2D.Double(40, 60), view.getCenter());
    }

    @Test
    public void imagePreviewIsCentredOnItsDelegate() {
        HighlightRect delegate = new HighlightRect();
        delegate.setRect(90, 40, 20, 20);
        ImagePreview preview = new ImagePreview(delegate, new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), new Rectangle(0, 0, 40, 20));
        // The 40 by 20 preview is centred on the delegate's centre (100,50), so its corner is at
        // (100 - 20, 50 - 10) = (80,40). Moving the delegate so its centre is (10,10) gives a
        // corner at (-10,0).
        assertEquals(new Rectangle(80, 40, 40, 20), preview.getBounds());
        delegate.setRect(0, 0, 20, 20);
        assertEquals(new Rectangle(-10, 0, 40, 20), preview.getBounds());
    }

    @Test
    public void iconPanelShowsItsCircle() {
        IconPanel panel = new IconPanel();
        panel.setSize(panel.getPreferredSize());
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        // The centre pixel is inside the black circle, and (2,14), near a corner, is outside it.
        assertEquals(Color.black.getRGB(), image.getRGB(8, 8));
        assertEquals(Color.white.getRGB(), image.getRGB(2, 14));
    }
}
