/*
 * What a point hits: a bend, an edge or nothing.
 */
package app.table;

import app.graph.Edge;

class HitResult {
    private final Bend bend;
    private final Edge edge;

    HitResult(Bend bend, Edge edge) {
        this.bend = bend;
        this.edge = edge;
    }

    Bend hitBend() {
        return bend;
    }

    Edge hitEdge() {
        return edge;
    }
}
