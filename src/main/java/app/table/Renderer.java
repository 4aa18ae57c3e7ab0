/*
 * Rendering contract that paints one Connector onto a Graphics2D.
 */
package app.table;

import java.awt.Graphics2D;

public interface Renderer {
    void render( final Connector c, final Graphics2D g );
}
