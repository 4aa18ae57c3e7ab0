/*
 * Restores the connector to its saved EdgeTask state, then makes the graph captured at
 * construction update the connector's edge.
 */
package app.table;

class ReleaseTask extends EdgeTask {
    private final GraphModel model;
    private final Connector connector;
    private final EdgeEditor outer;

    ReleaseTask( final EdgeEditor editor, final Connector c ) {
        super( editor, c );
        this.outer = editor;
        this.connector = c;
        model = EdgeEditor.getGraph( outer );
    }

    public void execute() {
        connector.restore( state );
        model.update( connector.getEdge() );
    }
}
