/*
 * Rendering contract that paints one Connector onto a Graphics2D.
 */
package app.table;

import java.awt.Graphics2D;

public interface Renderer {
    void render( final Connector c, final Graphics2D g );

    default void paintConnector( final Graphics2D g, final Connector c ) {
        render( c, g );
    }

    /** Node realizers paint themselves. */
    default void paintConfig( final Graphics2D g, final Config c ) {
        c.paint( g );
    }
}
