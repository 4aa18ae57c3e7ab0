/*
 * Example program: a window with a view of a small graph (a straight and a curved connector with
 * bends, a self-loop) on a grid.
 */
package app.table;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import app.graph.Node;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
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
            CurvedConnector loop = new CurvedConnector();
            loop.setSourcePort(new Padding(-20, -20));
            loop.setTargetPort(new Padding(20, -20));
            graph.createEdge(c, c, loop);
            CanvasView view = new CanvasView(graph);
            view.setGridEnabled(true);
            JFrame frame = new JFrame("Diagram");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(view);
            frame.pack();
            frame.setVisible(true);
        });
    }

    private static Config node(double x, double y, String label) {
        Config c = new Config(x, y, 60, 40);
        c.addEntry(new Entry(label));
        return c;
    }
}
