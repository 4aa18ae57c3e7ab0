/*
 * One undoable connector edit: the connector's state saved when the task is made.
 */
package app.table;

abstract class EdgeTask {
    final Object state;

    EdgeTask(EdgeEditor editor, Connector c) {
        state = c.copyOf(c);
    }

    abstract void execute();
}
