/*
 * Movable that forwards x and y updates to a node configuration. setNode can swap that
 * configuration, so one adapter can serve successive nodes.
 */
package app.table;

final class NodeAdapter implements app.util.Movable {
    private Config node;

    public NodeAdapter( final Config n ) {
        node = n;
    }

    public void setX( final double x ) {
        node.setX( x );
    }

    public void setY( final double y ) {
        node.setY( y );
    }

    public Config getNode() {
        return node;
    }

    public void setNode( final Config n ) {
        node = n;
    }
}
