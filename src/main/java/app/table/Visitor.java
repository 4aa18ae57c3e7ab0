/*
 * Callback contract that receives a single graph edge per call.
 */
package app.table;

interface Visitor {
    void visit( final app.graph.Edge edge );
}
