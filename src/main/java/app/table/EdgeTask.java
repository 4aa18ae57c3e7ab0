/*
 * One undoable edit: the connector's, or the node's, state saved when the task is made.
 */
package app.table;

abstract class EdgeTask {
    final Object state;

    EdgeTask(EdgeEditor editor, Connector c) {
        this(c.copyOf(c));
    }

    EdgeTask(Object state) {
        this.state = state;
    }

    abstract void execute();
}
