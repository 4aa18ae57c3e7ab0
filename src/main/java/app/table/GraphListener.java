/*
 * Ends an edit when its view gets another graph: the feedback overlay leaves the old graph and
 * the edit state is dropped.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class GraphListener implements PropertyChangeListener {
    private final OrthogonalEdgeEditMode outer;

    GraphListener(OrthogonalEdgeEditMode outer) {
        this.outer = outer;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getOldValue() instanceof GraphModel && OrthogonalEdgeEditMode.getFeedbackLayerOf(outer) != null) {
            ((GraphModel) evt.getOldValue()).removeOverlay(OrthogonalEdgeEditMode.getFeedbackLayerOf(outer));
            OrthogonalEdgeEditMode.setFeedbackLayerOf(outer, null);
        }
        OrthogonalEdgeEditMode.finishEditingOf(outer);
    }
}
