/*
 * Overlay of an edit mode that shows where its helper snapped.
 */
package app.table;

import java.awt.Graphics2D;

class FeedbackAction implements app.graph.Overlay {
    private final OrthogonalEdgeEditMode outer;

    FeedbackAction(OrthogonalEdgeEditMode outer) {
        this.outer = outer;
    }

    public void paint(Graphics2D g) {
        if (outer.getHelper() != null && outer.isHelperVisible()) {
            outer.getHelper().getDrawable().paint(g);
        }
    }
}
