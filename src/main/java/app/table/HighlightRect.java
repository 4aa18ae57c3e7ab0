/*
 * Fills one mutable rectangle with translucent gray, and answers hit tests and bounds against that
 * same rectangle, which setRect resizes in place.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class HighlightRect implements RectFigure {

	Rectangle2D.Double rect = new Rectangle2D.Double();

	private Color fillColor = new Color(100, 100, 100, 100);

	HighlightRect() {
	}

	public void setRect(double x, double y, double width, double height) {
		rect.setRect(x, y, width, height);
	}

	public void paint(Graphics2D g2d) {
		Color color;

		color = g2d.getColor();

		g2d.setColor(fillColor);
		g2d.fill(rect);

		// Restores the caller's color so the fill leaves the graphics color as it found it.
		g2d.setColor(color);
	}

	public boolean contains(double x, double y) {
		return rect.contains(x, y);
	}

	public Rectangle getBounds() {
		return rect.getBounds();
	}

}
