/*
 * Keeps a view in step with its graph: a listener on the graph repaints the view, and the
 * PropertyHandler on the view's "Graph2D" property moves that listener to a new graph.
 */
package app.table;

import java.beans.PropertyChangeListener;

class GraphBinding {
    private final CanvasView view;
    private PropertyChangeListener listener;

    GraphBinding(CanvasView view) {
        this.view = view;
        view.addPropertyChangeListener("Graph2D", new PropertyHandler(this));
    }

    static PropertyChangeListener getListener(GraphBinding b) {
        return b.listener;
    }

    static void setListener(GraphBinding b, PropertyChangeListener l) {
        b.listener = l;
    }

    /** Listens to the view's graph, if it does not yet, and repaints the view. */
    void refresh() {
        if (listener == null && view.getGraph() != null) {
            listener = e -> view.repaint();
            view.getGraph().addListener(listener);
        }
        view.repaint();
    }
}
