/*
 * Drawing style of a connector; the graph sets the loop flag for an edge from a node to itself.
 */
package app.table;

class ConnectorStyle {
    boolean loop;

    public boolean isLoop() {
        return loop;
    }
}
