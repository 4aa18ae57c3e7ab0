/*
 * Snapshots the connector's enabled flag at construction; execute restores the saved EdgeTask
 * state and then reapplies that flag.
 */
package app.table;

class ApplyTask extends EdgeTask {
    private final boolean enabled;
    private final Connector connector;
    private final EdgeEditor outer;

    ApplyTask( final EdgeEditor editor, final Connector c ) {
        super( editor, c );
        this.outer = editor;
        this.connector = c;
        enabled = c.isEnabled();
    }

    public void execute() {
        connector.restore( state );
        connector.setEnabled( enabled );
    }
}
