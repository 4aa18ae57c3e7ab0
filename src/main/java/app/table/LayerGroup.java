/*
 * Holds an ordered list of layers that starts with a background and a foreground layer. It paints
 * every layer's content in list order, then every overlay in a second pass, so earlier layers end
 * up underneath later ones.
 */
package app.table;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

final class LayerGroup extends LayerList implements PaintableLayer {

	LayerGroup() {
		// the default layers
		addLayer(new BackgroundLayer());
		addLayer(new ForegroundLayer());
	}

	public void paint(Graphics2D g2d) {
		app.util.ItemCursor cursor;

		cursor = layers();
		while (cursor.ok()) {
			// The cursor protocol is ok, then current, then next; skipping next would repeat one
			// layer forever.
			asLayer(cursor.current()).paintContent(g2d);
			cursor.next();
		}
	}

	public void drawOverlay(Graphics2D g2d) {
		app.util.ItemCursor cursor;

		cursor = layers();
		while (cursor.ok()) {
			asLayer(cursor.current()).paintOverlay(g2d);
			cursor.next();
		}
	}

	public Rectangle getBounds() {
		return computeBounds();
	}

	app.util.LocateResult locateAt(Point2D point) {
		return findAt(point.getX(), point.getY());
	}
}
