/*
 * Drives OrthogonalEdgeEditMode with synthetic mouse and key events on a CanvasView and checks the
 * connector routes, which CoreModelTest.points prints as the list of bends. Most tests share node
 * a, centred at (20,20), and node b, centred at (220,120), joined by an edge that bends at
 * (100,20) and (100,120). That route has a horizontal first segment, a vertical middle and a
 * horizontal last. The helpers send a move, a button-1 press and a drag, then a separate release,
 * so a test can check the state in the middle of a drag before the release.
 */
package app.table;

import static org.junit.Assert.*;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.graph.Node;

public class EditModeTest {
    final GraphModel graph = new GraphModel();
    final Node a = graph.createNode(new Config(0, 0, 40, 40));      // centre (20,20)
    final Node b = graph.createNode(new Config(200, 100, 40, 40));  // centre (220,120)
    final CanvasView view = new CanvasView(graph);
    final OrthogonalEdgeEditMode mode = new OrthogonalEdgeEditMode();
    /**
     * The timestamp goes up before each synthetic event, so every event is later than the one
     * before it.
     */
    long when;

    {
        view.setSize(400, 400);
        view.setCenter(200, 200);  // view pixels are world coordinates
        mode.install(view);
    }

    CurvedConnector edge(Node s, Node t, double... bends) {
        return CoreModelTest.connect(graph, s, t, bends);
    }

    void mouse(int id, int x, int y, int modifiers, int button) {
        view.dispatchEvent(new MouseEvent(view, id, ++when, modifiers, x, y, 1, false, button));
    }

    /**
     * No release is sent here, so the edit stays pressed until release or cancelEditing is called.
     */
    void drag(int x0, int y0, int x1, int y1) {
        mouse(MouseEvent.MOUSE_MOVED, x0, y0, 0, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_PRESSED, x0, y0, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, x1, y1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
    }

    void release(int x, int y) {
        mouse(MouseEvent.MOUSE_RELEASED, x, y, 0, MouseEvent.BUTTON1);
    }

    // the focus manager only hands key events to the focus owner, so they go to the listeners
    void key(int id, int modifiers) {
        KeyEvent e = new KeyEvent(view, id, ++when, modifiers, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED);
        for (java.awt.event.KeyListener l : view.getKeyListeners()) {
            if (id == KeyEvent.KEY_PRESSED) {
                l.keyPressed(e);
            } else {
                l.keyReleased(e);
            }
        }
    }

    static String route(Connector c) {
        return CoreModelTest.points(c);
    }

    @Test
    public void draggingAnInnerSegmentMovesItAcrossItsAxis() {
        // The press at (100,70) hits the vertical middle segment at x 100. Dragging 30 to the
        // right moves both of its bends to x 130, and their y values stay the same.
        CurvedConnector c = edge(a, b, 100, 20, 100, 120);
        drag(100, 70, 130, 70);
        assertEquals("(130,20)(130,120)", route(c));
        assertTrue(mode.isPressed());
        release(130, 70);
        assertFalse(mode.isPressed());
        assertEquals("(130,20)(130,120)", route(c));
        assertTrue(graph.overlays.isEmpty());
        // One undo brings back the original route and a second undo finds nothing, so the whole
        // drag is kept as a single step.
        assertTrue(graph.undo());
        assertEquals("(100,20)(100,120)", route(c));
        assertFalse(graph.undo());
    }

    @Test
    public void draggingABendMovesBothItsSegments() {
        CurvedConnector c = edge(a, b, 100, 20, 100, 120);
        // The press lands on the first bend. Moving it to (110,30) pulls the next bend to x 110
        // and the source port to y 30, so both adjoining segments keep their directions.
        drag(100, 20, 110, 30);
        release(110, 30);
        assertEquals("(110,30)(110,120)", route(c));
        assertEquals(new app.geom.Point2(20, 30), c.getSourcePoint());
    }

    @Test
    public void theFirstSegmentGetsANewBendPairOrMovesItsPort() {
        CurvedConnector c = edge(a, b, 100, 20, 100, 120);
        // The press hits the first segment at x 60. Moving down by 30 splits the segment with a
        // new bend pair at x 60, so only the part from x 60 to 100 moves to y 50.
        drag(60, 20, 60, 50);
        assertEquals("(60,20)(60,50)(100,50)(100,120)", route(c));
        release(60, 50);

        CurvedConnector d = edge(a, b, 100, 20, 100, 120);
        graph.deleteSpan((diagram.model.Span) c.getEdge());
        mode.setAllowExtraBends(false);
        // With extra bends off, the same drag moves the source port and the first bend down by 10
        // to y 30 and adds no bends.
        drag(60, 20, 60, 30);
        assertEquals("(100,30)(100,120)", route(d));
        assertEquals(new app.geom.Point2(20, 30), d.getSourcePoint());
        // Moving by 80 to y 100 would take the port past node a's bottom edge at y 40, so the port
        // stops at 40.
        mouse(MouseEvent.MOUSE_DRAGGED, 60, 100, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
        assertEquals("(100,40)(100,120)", route(d));  // the port stays in its node
        release(60, 100);
    }

    @Test
    public void pressingAnEdgeWithoutBendsCarvesOutASegment() {
        Node s = graph.createNode(new Config(-20, -20, 40, 40));  // centre (0,0)
        Node t = graph.createNode(new Config(80, -20, 40, 40));   // centre (100,0)
        CurvedConnector c = edge(s, t);
        drag(40, 2, 40, 20);
        release(40, 20);
        assertEquals("(20,0)(20,20)(70,20)(70,0)", route(c));
    }

    @Test
    public void thePressedSegmentOfASlantedRouteIsDragged() {
        Node s = graph.createNode(new Config(100, 0, 40, 40));    // centre (120,20)
        Node t = graph.createNode(new Config(100, 250, 40, 40));  // centre (120,270)
        CurvedConnector c = edge(s, t, 40, 30, 50, 260);
        drag(45, 145, 10, 145);  // the press makes the route orthogonal at x 40
        release(10, 145);
        // The segment made at x 40 moves by the drag's -35 to x 5. Its bends take the y values of
        // the node centres, 20 and 270.
        assertEquals("(5,20)(5,270)", route(c));
    }

    @Test
    public void releaseTidiesTheRouteAndTrimsBendsInsideTheEndNodes() {
        CurvedConnector c = edge(a, b, 100, 20, 100, 120);
        drag(60, 20, 60, 20);
        assertEquals(4, c.bendCount());
        release(60, 20);
        assertEquals("(100,20)(100,120)", route(c));

        mode.setRemoveOnRelease(true);
        // The bend at (20,30) lies inside node a, which spans 0 to 40 on both axes. With
        // remove-on-release on, the release drops that bend and the port takes the segment's new y
        // of 35.
        CurvedConnector d = edge(a, b, 20, 30, 100, 30, 100, 120);
        graph.deleteSpan((diagram.model.Span) c.getEdge());
        drag(60, 30, 60, 35);
        release(60, 35);
        assertEquals("(100,35)(100,120)", route(d));
        assertEquals(new app.geom.Point2(20, 35), d.getSourcePoint());
    }

    @Test
    public void theHelperSnapsToOtherSegmentsUnlessCtrlIsHeld() {
        CurvedConnector c = edge(a, b, 100, 20, 100, 120);
        // This edge has a vertical segment at x 135, three pixels from the drag target of 132, so
        // the dragged segment snaps to it.
        edge(b, a, 135, 120, 135, 300, 20, 300);
        drag(100, 70, 132, 70);
        assertEquals("(135,20)(135,120)", route(c));
        assertNotNull(mode.getHelper().getDrawable().getBounds());
        assertTrue(graph.overlays.get(0) instanceof FeedbackAction);

        // Holding Ctrl turns snapping off and puts the segment back at the mouse's x of 132. A key
        // listener is added while the key is held and removed on release.
        key(KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK);
        assertEquals("(132,20)(132,120)", route(c));
        assertTrue(Arrays.stream(view.getKeyListeners()).anyMatch(l -> l instanceof MouseSyncKeyListener));
        key(KeyEvent.KEY_RELEASED, 0);
        assertEquals("(135,20)(135,120)", route(c));
        assertFalse(Arrays.stream(view.getKeyListeners()).anyMatch(l -> l instanceof MouseSyncKeyListener));
        assertFalse(MouseController.isKeyHeld(mode));

        mouse(MouseEvent.MOUSE_DRAGGED, 131, 70, InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, MouseEvent.NOBUTTON);
        assertEquals("(131,20)(131,120)", route(c));
        mode.cancelEditing();  // a release with no event: it snaps
        assertFalse(mode.isPressed());
        assertEquals("(135,20)(135,120)", route(c));
    }

    @Test
    public void anotherGraphEndsTheEdit() {
        edge(a, b, 100, 20, 100, 120);
        drag(100, 70, 110, 70);
        assertFalse(graph.overlays.isEmpty());
        view.setGraph(new GraphModel());
        assertFalse(mode.isPressed());
        assertTrue(graph.overlays.isEmpty());
    }

    @Test
    public void staticRouteToolsWorkOnAConnectorAlone() {
        Node s = graph.createNode(new Config(-20, -20, 40, 40));   // centre (0,0)
        Node t = graph.createNode(new Config(-15, -20, 40, 40));   // centre (5,0)
        CurvedConnector c = edge(s, t, 0, 0, 5, 0);
        assertEquals(2, OrthogonalEdgeEditMode.removeRedundantBends(c, 4));
        assertEquals(0, c.bendCount());

        Node z = graph.createNode(new Config(80, 0, 40, 40));      // centre (100,20)
        CurvedConnector zig = edge(s, z);
        // With no bends between centres (0,0) and (100,20), the route gets a bend pair at y 10,
        // halfway between the centres, and the call returns false.
        assertFalse(OrthogonalEdgeEditMode.simplifyRoute(zig));
        assertEquals("(0,10)(100,10)", route(zig));

        Node w = graph.createNode(new Config(80, 30, 40, 40));     // centre (100,50)
        CurvedConnector near = edge(s, w, 0, 50, 101, 50);
        assertFalse(OrthogonalEdgeEditMode.simplifyRoute(near));
        assertEquals("(0,50)", route(near));

        CurvedConnector straight = edge(s, w, 40, 3, 40, 48);
        assertTrue(OrthogonalEdgeEditMode.simplifyRoute(straight));
        assertEquals("(40,0)(40,50)", route(straight));
    }

    @Test
    public void popupMenuClosesThroughTheEventThread() throws Exception {
        JPopupMenu menu = new JPopupMenu();
        menu.add("Undo");
        JFrame frame = new JFrame();
        frame.add(view);
        frame.pack();
        try {
            frame.setVisible(true);
            MenuController controller = new MenuController(view, menu);
            MenuController.setPendingAction(controller, () -> {
            });
            SwingUtilities.invokeAndWait(() -> mouse(MouseEvent.MOUSE_RELEASED, 50, 50, 0, MouseEvent.BUTTON3));
            assertTrue(menu.isVisible());
            assertNull(MenuController.getPendingTask(controller));
            SwingUtilities.invokeAndWait(() -> menu.setVisible(false));
            // The empty task is queued after the hide, so waiting for it means the events the hide
            // raised have been handled.
            SwingUtilities.invokeAndWait(() -> {
            });
            assertNull(MenuController.getPendingTask(controller));
            assertFalse(Arrays.stream(menu.getPopupMenuListeners()).anyMatch(l -> l instanceof PopupMenuHandler));
        } finally {
            frame.dispose();
        }
    }
}
