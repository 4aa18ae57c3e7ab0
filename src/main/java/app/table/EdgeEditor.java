/*
 * Undo history of connector and node edits: each backup records one EdgeTask per connector or
 * node with its saved state, and undo runs the last batch. While a batch is open, every backup
 * joins it.
 */
package app.table;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.graph.Edge;
import app.util.ItemCursor;
import diagram.model.NodeCursor;

class EdgeEditor {
    private final GraphModel graph;
    private final LinkedList batches = new LinkedList();
    private List open;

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
        push(batch);
    }

    /** Saves the labels and slots of the regions' realizers. */
    void backup(NodeCursor regions) {
        List batch = new ArrayList();
        for (; regions.ok(); regions.next()) {
            Config c = regions.region().getConfig();
            batch.add(new EdgeTask(c.saveState()) {
                void execute() {
                    c.restore(state);
                }
            });
        }
        push(batch);
    }

    private void push(List batch) {
        if (open != null) {
            open.addAll(batch);
        } else if (!batch.isEmpty()) {
            batches.push(batch);
        }
    }

    /** Opens the batch that every backup joins until closeBatch, which records it as one step. */
    void openBatch() {
        open = new ArrayList();
    }

    void closeBatch() {
        List batch = open;
        open = null;
        push(batch);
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
