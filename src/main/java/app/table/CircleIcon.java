/*
 * Fixed 16×16 icon: a 14×14 white square inset one pixel, with a filled, antialiased black
 * 12-pixel circle inset two pixels.
 */
package app.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

class CircleIcon implements Icon {
    private final IconPanel outer;

    CircleIcon( final IconPanel outer ) {
        this.outer = outer;
    }

    public void paintIcon( final Component target, final Graphics g, final int x, final int y ) {
        // Drawn on a copy, so the colour and antialiasing changes never reach the caller's
        // Graphics; the copy is disposed at the end.
        final Graphics buffered = g.create();
        buffered.setColor( Color.white );
        buffered.fillRect( x + 1, y + 1, 14, 14 );
        buffered.setColor( Color.black );
        ( (Graphics2D) buffered ).setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        buffered.fillOval( x + 2, y + 2, 12, 12 );
        buffered.dispose();
    }

    public int getIconWidth() {
        return 16;
    }

    public int getIconHeight() {
        return 16;
    }
}
