/*
 * A mode installed on a CanvasView: it takes the view's mouse events, records them, turns their
 * positions into world coordinates and calls the left/right press, drag and release hooks. While a
 * gesture runs, a key press attaches a MouseSyncKeyListener to the key target, which keeps the
 * gesture in step with the modifier key until the key is released.
 */
package app.table;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import diagram.model.SpanCursor;

class MouseController extends MouseAdapter implements KeyListener {
    CanvasView graph;
    MouseEvent currentEvent;
    MouseEvent lastDragEvent;
    MouseEvent lastReleaseEvent;
    MouseEvent moveEvent;
    MouseEvent dragEvent;
    MouseEvent pendingEvent;
    Component keyTarget;
    private boolean enabled = true;
    private boolean dragging;
    private boolean down;
    private boolean keyHeld;
    private int keyCode = KeyEvent.VK_UNDEFINED;
    private MouseSyncKeyListener keyListener;

    /** Puts this mode on the view: it takes the view's mouse events and key presses. */
    public void install(CanvasView view) {
        graph = view;
        keyTarget = view;
        view.addMouseListener(this);
        view.addMouseMotionListener(this);
        view.addKeyListener(this);
    }

    /** The graph of the view. */
    GraphModel view() {
        return graph.getGraph();
    }

    boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    int getModifierMask() {
        return InputEvent.CTRL_MASK;
    }

    /** Whether the modifier was down at the last mouse event. */
    static boolean isDown(MouseController c) {
        return c.down;
    }

    /** A disabled controller keeps its held key. */
    static boolean isLocked(MouseController c) {
        return !c.enabled;
    }

    static boolean isKeyHeld(MouseController c) {
        return c.keyHeld;
    }

    static int keyCode(MouseController c) {
        return c.keyCode;
    }

    static void setKeyListener(MouseController c, MouseSyncKeyListener l) {
        c.keyListener = l;
    }

    private void record(MouseEvent e) {
        currentEvent = e;
        down = isModifierPressed(e);
    }

    public void mousePressed(MouseEvent e) {
        record(e);
        if (enabled && SwingUtilities.isLeftMouseButton(e)) {
            graph.requestFocusInWindow();
            mousePressedLeft(graph.toWorldX(e.getX()), graph.toWorldY(e.getY()));
        }
    }

    public void mouseDragged(MouseEvent e) {
        record(e);
        lastDragEvent = e;
        dragEvent = e;
        if (enabled && dragging) {
            mouseDraggedLeft(graph.toWorldX(e.getX()), graph.toWorldY(e.getY()));
        }
    }

    public void mouseMoved(MouseEvent e) {
        record(e);
        moveEvent = e;
    }

    public void mouseReleased(MouseEvent e) {
        record(e);
        lastReleaseEvent = e;
        if (!enabled) {
            return;
        }
        if (SwingUtilities.isLeftMouseButton(e)) {
            mouseReleasedLeft(graph.toWorldX(e.getX()), graph.toWorldY(e.getY()));
        } else if (SwingUtilities.isRightMouseButton(e)) {
            mouseReleasedRight(graph.toWorldX(e.getX()), graph.toWorldY(e.getY()));
        }
    }

    /** A key pressed during a gesture is held: a MouseSyncKeyListener follows it. */
    public void keyPressed(KeyEvent e) {
        if (enabled && dragging && keyListener == null) {
            keyHeld = true;
            keyCode = e.getKeyCode();
            keyListener = new MouseSyncKeyListener(this);
            keyTarget.addKeyListener(keyListener);
            keyListener.keyPressed(e);
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    /** Ends the action of the held key. */
    void finishKeyAction() {
        keyHeld = false;
        keyCode = KeyEvent.VK_UNDEFINED;
    }

    void mousePressedLeft(double x, double y) {
    }

    void mouseDraggedLeft(double x, double y) {
    }

    /** Ends the gesture. */
    void mouseReleasedLeft(double x, double y) {
        setDragging(false);
    }

    void mouseReleasedRight(double x, double y) {
    }

    /** Ends the current gesture; the mode stays installed and takes the next press. */
    void deactivate() {
        setDragging(false);
    }

    void setDragging(boolean b) {
        dragging = b;
    }

    boolean isPressed() {
        return dragging;
    }

    /** The bend within 5 pixels of the world point, else the edge passing there, else nothing. */
    HitResult hitTest(double x, double y) {
        double r = 5 / graph.getZoom();
        for (SpanCursor c = view().spanCursor(); c.ok(); c.next()) {
            for (BendCursor b = c.span().getConnector().bends(); b.ok(); b.next()) {
                if (b.bend().getLocation().distance(x, y) < r) {
                    return new HitResult(b.bend(), null);
                }
            }
        }
        for (SpanCursor c = view().spanCursor(); c.ok(); c.next()) {
            if (c.span().getConnector().hitSegment(x, y) > 0) {
                return new HitResult(null, c.span());
            }
        }
        return new HitResult(null, null);
    }

    double snapX(double x) {
        return Snapper.snapToGridSpacing(graph, x);
    }

    double snapY(double y) {
        return Snapper.snapToGrid(graph, y);
    }

    boolean isModifierPressed(MouseEvent e) {
        return e != null && (e.getModifiers() & getModifierMask()) != 0;
    }
}
