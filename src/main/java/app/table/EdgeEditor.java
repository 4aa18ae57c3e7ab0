/*
 * Undo history of connector edits: each backup records one EdgeTask per connector with its saved
 * state, and undo runs the last batch.
 */
package app.table;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.graph.Edge;
import app.util.ItemCursor;

class EdgeEditor {
    private final GraphModel graph;
    private final LinkedList batches = new LinkedList();

    EdgeEditor(GraphModel graph) {
        this.graph = graph;
    }

    static GraphModel getGraph(EdgeEditor e) {
        return e.graph;
    }

    /** Saves the connectors of the edges; apply saves their enabled flags too. */
    void backup(ItemCursor edges, boolean apply) {
        List batch = new ArrayList();
        for (; edges.ok(); edges.next()) {
            Connector c = ((Edge) edges.current()).getConnector();
            batch.add(apply ? new ApplyTask(this, c) : new ReleaseTask(this, c));
        }
        if (!batch.isEmpty()) {
            batches.push(batch);
        }
    }

    boolean undo() {
        if (batches.isEmpty()) {
            return false;
        }
        List batch = (List) batches.pop();
        for (int i = batch.size() - 1; i >= 0; i--) {
            ((EdgeTask) batch.get(i)).execute();
        }
        return true;
    }
}
