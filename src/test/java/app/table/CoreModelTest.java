/*
 * Exercises the curved edge connector on a small graph model. Edges join two 20 by 20 nodes and
 * get bends, ports and the curved flag. The route is then read back through bend coordinates, path
 * segment types, hit tests, bounds and intersection checks. Copying, the versioned state stream,
 * the blank painter, the snapping helpers and the node adapter are covered too.
 */
package app.table;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

import app.geom.Rect;
import app.graph.Node;
import app.io.CorruptDataException;

public class CoreModelTest {
    final GraphModel graph = new GraphModel();
    // centres (10,10) and (110,10)
    final Node a = graph.createNode(new Config(0, 0, 20, 20));
    final Node b = graph.createNode(new Config(100, 0, 20, 20));

    CurvedConnector connect(Node s, Node t, double... bends) {
        return connect(graph, s, t, bends);
    }

    /**
     * Takes bends as flat x,y pairs in order; an odd count would read past the array on its last
     * pair.
     */
    static CurvedConnector connect(GraphModel graph, Node s, Node t, double... bends) {
        CurvedConnector c = new CurvedConnector();
        graph.createEdge(s, t, c);
        for (int i = 0; i < bends.length; i += 2) {
            c.addBend(bends[i], bends[i + 1]);
        }
        return c;
    }

    /**
     * Casts each coordinate to int, so fractional bends show truncated, as 162.5 becomes 162
     * below; the ends are not listed.
     */
    static String points(Connector c) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < c.bendCount(); i++) {
            s.append('(').append((int) c.getBend(i).getX()).append(',').append((int) c.getBend(i).getY()).append(')');
        }
        return s.toString();
    }

    /**
     * Walks the connector's outline and tells whether any segment has the given PathIterator type,
     * such as SEG_QUADTO for curves.
     */
    static boolean hasSegmentType(Connector c, int type) {
        double[] p = new double[6];
        for (PathIterator it = c.getShape().getPathIterator(null); !it.isDone(); it.next()) {
            if (it.currentSegment(p) == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addPointAtInsertsIntoTheSegmentHitElseAppends() {
        // Before the first insert the vertical leg (50,10) to (50,60) is segment 2; inserting
        // (30,11) shifts it to segment 3 for the second call.
        CurvedConnector c = connect(a, b, 50, 10, 50, 60);
        c.addPointAt(30, 11);  // segment 1: source to (50,10)
        c.addPointAt(50, 40);  // segment 3: (50,10) to (50,60)
        c.addPointAt(0, 200);  // near nothing
        assertEquals("(30,11)(50,10)(50,40)(50,60)(0,200)", points(c));
    }

    @Test
    public void linkPointBeforeAndAfterAndRemovePoint() {
        CurvedConnector c = connect(a, b, 30, 10, 60, 10);
        Bend first = c.getBend(0);
        Bend last = c.getBend(1);
        // The last argument puts the point before the bend when 0 and after it when 1, as the
        // expected order shows.
        c.insertPointAfter(1, 1, first, 0);
        c.insertPointAfter(2, 2, first, 1);
        c.insertPointAfter(3, 3, last, 0);
        c.insertPointAfter(4, 4, last, 1);
        assertEquals("(1,1)(30,10)(2,2)(3,3)(60,10)(4,4)", points(c));
        assertSame(first, c.removePoint(first));
        assertEquals("(1,1)(2,2)(3,3)(60,10)(4,4)", points(c));
    }

    @Test
    public void hitSegmentNumbersFromOneAndMissesBeyondFiveUnits() {
        CurvedConnector c = connect(a, b, 50, 10, 50, 60);
        // Segment 1 runs along y 10 from x 10 to 50, so (30,14) is 4 away; segment 2 runs along x
        // 50, so (54,30) is 4 away.
        assertEquals(1, c.hitSegment(30, 14));
        assertEquals(2, c.hitSegment(54, 30));
        // (80,35) is the midpoint of segment 3 from (50,60) to (110,10), while (30,16) is 6 from
        // segment 1 and returns 0.
        assertEquals(3, c.hitSegment(80, 35));
        assertEquals(0, c.hitSegment(30, 16));
    }

    @Test
    public void setCurvedSwitchesTheRoute() {
        CurvedConnector c = connect(a, b, 50, 60, 80, 60);
        // Straight joins give no SEG_QUADTO, so its presence after setCurved(true) shows the route
        // was rebuilt curved.
        assertFalse(hasSegmentType(c, PathIterator.SEG_QUADTO));
        c.setCurved(true);
        assertTrue(hasSegmentType(c, PathIterator.SEG_QUADTO));
        c.setCurved(false);
        assertFalse(hasSegmentType(c, PathIterator.SEG_QUADTO));
    }

    @Test
    public void selfLoopGetsItsBendAboveTheNode() {
        // A loop given no bends gets one on routing, (10,-20), 30 above a's centre (10,10), and is
        // drawn curved.
        CurvedConnector c = connect(a, a);
        assertTrue(hasSegmentType(c, PathIterator.SEG_QUADTO));
        assertEquals("(10,-20)", points(c));
        assertTrue(c.hitSegment(10, -5) > 0);
        assertTrue(c.getBounds().getMinY() <= -20);
        assertTrue(c.intersects(new Rectangle2D.Double(-10, -40, 40, 60), false));  // holds it all
    }

    @Test
    public void aPointNearALoopsSourceHalfGoesBeforeItsBend() {
        Node n = graph.createNode(new Config(0, 180, 60, 40));  // centre (30,200)
        CurvedConnector c = connect(n, n, 10, 150);
        // The ports shift the ends from the centre (30,200) to (10,200) and (50,200), so the two
        // halves of the loop differ.
        c.setSourcePort(new Padding(-20, 0));
        c.setTargetPort(new Padding(20, 0));
        c.setCurved(true);
        c.addPointAt(5, 162.5);  // on the curve, a quarter of the way from the source
        assertEquals("(5,162)(10,150)", points(c));
    }

    @Test
    public void aLoopCopiedBeforeItWasRoutedRoutesFromItsOwnPoints() {
        // Copied right after creation, before anything routed c, so the copy has no loop bend and
        // its bounds are the 1 by 1 rectangle at the origin.
        CurvedConnector c = connect(a, a);
        Connector copy = c.copyOf(c);
        assertEquals(new Rectangle2D.Float(0, 0, 1, 1), copy.getBounds());
        assertEquals(0, copy.bendCount());
    }

    @Test
    public void intersectsWithAndWithoutLabels() {
        CurvedConnector c = connect(a, b, 60, 40);
        // The label box spans (200,200) to (230,210), far from the route; the flag passed to
        // intersects says whether labels count.
        c.addItem(new Item("label", null, new Rect(200, 200, 30, 10)));
        Rectangle2D atLabel = new Rectangle2D.Double(195, 195, 10, 10);
        assertTrue(c.intersects(atLabel, true));
        assertFalse(c.intersects(atLabel, false));
        assertTrue(c.intersects(new Rectangle2D.Double(30, 18, 4, 4), false));  // crosses segment 1
        // (30,40) to (34,44) touches nothing: segment 1 lies near y 22 to 24 there, segment 2
        // starts at x 60, and the label is far off.
        assertFalse(c.intersects(new Rectangle2D.Double(30, 40, 4, 4), true));
    }

    @Test
    public void boundsCoverEndsBendsAndVisibleLabels() {
        CurvedConnector c = connect(a, b, 60, 40);
        Item label = new Item("label", null, new Rect(200, 200, 30, 10));
        c.addItem(label);
        Rectangle2D r = c.getBounds();
        // Union of the ends (10,10) and (110,10), the bend (60,40) and the label up to (230,210):
        // x 10 to 230, y 10 to 210.
        assertEquals(new Rectangle2D.Float(10, 10, 220, 200), r);
        label.setVisible(false);
        assertEquals(new Rectangle2D.Float(10, 10, 101, 30), c.getBounds());
    }

    @Test
    public void appendPathAppendsTheOutline() {
        CurvedConnector c = connect(a, b, 60, 40);
        PathBuilder path = new PathBuilder();
        c.appendPath(path);
        assertEquals(c.getShape().getBounds2D(), path.path.getBounds2D());
    }

    @Test
    public void stateRoundTripsAndVersionsAreChecked() throws Exception {
        CurvedConnector c = connect(a, b, 60, 40, 70, 50);
        c.setCurved(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream os = new ObjectOutputStream(bytes)) {
            c.writeState(os);
        }
        CurvedConnector read = new CurvedConnector();
        read.readState(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals("(60,40)(70,50)", points(read));
        assertTrue(read.isCurved());

        byte[] data = bytes.toByteArray();
        int version = indexOfVersionByte(data);
        // With the version byte set to 0, the same bytes read as a straight connector, overwriting
        // the flag read just before.
        data[version] = 0;
        read.readState(new ObjectInputStream(new ByteArrayInputStream(data)));
        assertFalse(read.isCurved());
        data[version] = 2;
        try {
            read.readState(new ObjectInputStream(new ByteArrayInputStream(data)));
            fail();
        } catch (CorruptDataException expected) {
        }
    }

    private static int indexOfVersionByte(byte[] data) {
        // block data after the stream header (4 bytes) and the block header (2 bytes)
        assertEquals(1, data[6]);
        return 6;
    }

    @Test
    public void copyOfCopiesBendsAndFlag() {
        CurvedConnector c = connect(a, b, 60, 40);
        c.setCurved(true);
        Connector copy = c.copyOf(c);
        assertTrue(copy instanceof CurvedConnector && ((CurvedConnector) copy).isCurved());
        assertEquals("(60,40)", points(copy));
        // Moving the copy's bend leaves the original at (60,40), so the copy does not share bend
        // objects.
        copy.getBend(0).setLocation(1, 1);
        assertEquals("(60,40)", points(c));
    }

    @Test
    public void defaultRealizerPainterPaintsNothingAndCopiesStayBlank() {
        DefaultRealizerPainter blank = new DefaultRealizerPainter();
        graph.createEdge(a, b, blank);
        assertTrue(blank.copyOf(blank) instanceof DefaultRealizerPainter);
        assertFalse(paintsSomething(blank));
        assertTrue(paintsSomething(connect(a, b)));
    }

    /**
     * Draws onto a transparent 130 by 30 image and scans row y 10, where the straight edge between
     * the centres (10,10) and (110,10) runs; any non-zero pixel counts as paint.
     */
    private static boolean paintsSomething(Connector c) {
        BufferedImage image = new BufferedImage(130, 30, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        c.paintRealizer(g);
        g.dispose();
        for (int x = 0; x < 130; x++) {
            if (image.getRGB(x, 10) != 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void snapperMovesTheEndBendOntoTheEndsAxis() {
        CurvedConnector c = connect(a, b, 40, 10, 100, 30);
        assertEquals(Snapper.MODE_FIRST, Snapper.adjustEndsAtMode(null, c, 0, 0, true, Snapper.MODE_BOTH));
        assertEquals("(0,30)(100,30)", points(c));
        assertEquals(Snapper.MODE_SECOND, Snapper.adjustEndsAtMode(null, c, 5, 7, true, Snapper.MODE_SECOND));
        assertEquals("(100,7)(100,30)", points(c));
        assertEquals(Snapper.MODE_SECOND, Snapper.adjustEndsAtMode(null, c, 1, 1, true, Snapper.MODE_KEEP));
        assertEquals("(100,7)(100,30)", points(c));
    }

    @Test
    public void snapperAddsAStepToTheGrid() {
        CanvasView view = new CanvasView(graph);
        view.setGridEnabled(true);
        view.setGridSpacing(25);
        Node t = graph.createNode(new Config(90, 20, 20, 20));  // centre (100,30)
        CurvedConnector c = connect(a, t);
        c.setSourcePort(new Padding(-10, -10));  // source end (0,0)
        Snapper.adjustEnds(view, c, true);
        // Ends (0,0) and (100,30): the vertical step sits at x 50, halfway between them and on the
        // 25 grid.
        assertEquals("(50,0)(50,30)", points(c));
        CurvedConnector vertical = connect(a, graph.createNode(new Config(20, 90, 20, 20)));
        Snapper.adjustEnds(view, vertical, false);
        // Passing false steps the other way: from (10,10) to (30,100) the horizontal leg sits at y
        // 50, the grid line nearest the midpoint 55.
        assertEquals("(10,50)(30,50)", points(vertical));
    }

    @Test
    public void snapperKeepsNeighboursInLine() {
        CurvedConnector c = connect(a, b, 10, 0, 5, 50, 100, 55, 110, 55);
        // Moving bend 1 to (20,60) drags bend 0 along its vertical leg to x 20 and bend 2 along
        // its horizontal leg to y 60, while bend 3 stays put.
        Snapper.adjustNeighbours(c, 1, 20, 60);
        assertEquals("(20,0)(20,60)(100,60)(110,55)", points(c));
        // Moving bend 0 to (30,30) leaves it at x 10, the x of the source centre, and bend 1
        // follows that x.
        Snapper.adjustNeighbours(c, 0, 30, 30);
        assertEquals("(10,30)(10,60)(100,60)(110,55)", points(c));
    }

    @Test
    public void nodeAdapterMovesItsNode() {
        Config n = graph.getRealizer(a);
        NodeAdapter adapter = new NodeAdapter(n);
        adapter.setX(40);
        adapter.setY(50);
        assertEquals(40, n.getX(), 0);
        assertEquals(50, n.getY(), 0);
    }
}
