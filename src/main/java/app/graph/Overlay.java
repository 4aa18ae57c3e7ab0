/*
 * Something painted over the graph in world coordinates, such as edit feedback.
 */
package app.graph;

import java.awt.Graphics2D;

public interface Overlay {
    void paint(Graphics2D g);
}
