/*
 * Draws a fixed image centred on another drawable. Its position is recomputed from the delegate's
 * centre every time the bounds are read, while painting the delegate is passed straight through.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

class ImagePreview implements Drawable {
    private final Drawable delegate;
    private final BufferedImage image;
    private final Rectangle bounds;
    private final app.util.Position offset;
    private app.util.Position center;

    ImagePreview( Drawable delegate, BufferedImage image, Rectangle bounds ) {
        this.delegate = delegate;
        this.image = image;
        // Copied, so later moves of the preview never alter the caller's rectangle.
        this.bounds = new Rectangle( bounds.x, bounds.y, bounds.width, bounds.height );
        offset = app.util.Positions.create( bounds.getWidth() * 0.5, bounds.getHeight() * 0.5 );
        center = new CenterPosition( delegate );
    }

    int getWidth() {
        return bounds.width;
    }

    int getHeight() {
        return bounds.height;
    }

    public void paint( Graphics2D g ) {
        getBounds();
        g.drawImage( image, bounds.x, bounds.y, null );
    }

    public void paintDelegate( Graphics2D g ) {
        delegate.paintDelegate( g );
    }

    public Rectangle getBounds() {
        // Half the size is subtracted from the centre: a 40×20 image over centre (100,50) gets
        // x=80 and y=40.
        bounds.x = (int)( center.getX() - offset.getX() );
        bounds.y = (int)( center.getY() - offset.getY() );
        return bounds;
    }
}
