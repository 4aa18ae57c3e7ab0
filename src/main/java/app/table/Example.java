/*
 * Example program: a window with a palette of nodes beside a view of a small graph on a grid. The
 * view has the orthogonal segment edit mode; Ctrl+Z undoes a connector edit, Delete deletes the
 * selection, and a right click opens a menu with both.
 */
package app.table;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import app.graph.Node;

/**
 * Everything runs on the Swing event thread: the graph is filled first, then the view is made and
 * modes, drop support and actions are attached to it, and only then is the frame packed and shown.
 */
public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        // Swing components must be built on the event dispatch thread.
        SwingUtilities.invokeLater(() -> {
            GraphModel graph = new GraphModel();
            Node a = graph.createNode(node(-200, -100, "A"));
            Node b = graph.createNode(node(100, -100, "B"));
            Node c = graph.createNode(node(-50, 100, "C"));
            CurvedConnector straight = new CurvedConnector();
            graph.createEdge(a, b, straight);
            straight.addBend(-170, -160);
            straight.addBend(130, -160);
            CurvedConnector curved = new CurvedConnector();
            graph.createEdge(b, c, curved);
            curved.addBend(130, 120);
            curved.setCurved(true);
            CurvedConnector orthogonal = new CurvedConnector();
            graph.createEdge(a, c, orthogonal);
            orthogonal.addBend(-170, 120);
            // Self-loop on C: createEdge sets the style's loop flag because source equals target,
            // and the two Padding ports give the two ends distinct offsets.
            CurvedConnector loop = new CurvedConnector();
            loop.setSourcePort(new Padding(-20, -20));
            loop.setTargetPort(new Padding(20, -20));
            graph.createEdge(c, c, loop);

            CanvasView view = new CanvasView(graph);
            view.setGridEnabled(true);
            new OrthogonalEdgeEditMode().install(view);
            new DropSupport(view);
            Action undo = new AbstractAction("Undo") {
                public void actionPerformed(ActionEvent e) {
                    graph.undo();
                }
            };
            Action delete = new SelectionAction(view);
            bind(view, KeyStroke.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_DOWN_MASK), undo);
            bind(view, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), delete);
            JPopupMenu menu = new JPopupMenu();
            menu.add(undo);
            menu.add(delete);
            new MenuController(view, menu);

            JFrame frame = new JFrame("Diagram");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(new EditablePart(new Config[] {node(0, 0, "Node"), node(0, 0, "Box")}), BorderLayout.WEST);
            frame.add(view);
            frame.pack();
            frame.setVisible(true);
        });
    }

    /**
     * Binds in the view's WHEN_IN_FOCUSED_WINDOW map, so the key fires whenever the frame is
     * focused, and the action object itself serves as the key linking the input map to the action
     * map.
     */
    private static void bind(JComponent view, KeyStroke key, Action action) {
        view.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, action);
        view.getActionMap().put(action, action);
    }

    /**
     * A realizer at (x, y) with fixed size arguments and a single label; palette entries use (0,
     * 0) because a drop copies them and recentres the copy.
     */
    private static Config node(double x, double y, String label) {
        Config c = new Config(x, y, 60, 40);
        c.addEntry(new Entry(label));
        return c;
    }
}
