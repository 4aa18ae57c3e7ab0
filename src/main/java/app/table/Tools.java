/*
 * Helpers of the selection tools.
 */
package app.table;

import java.awt.event.ActionEvent;

import diagram.model.Region;

final class Tools {
    static final NamedKey NAME = new NamedKey("Delete");

    private Tools() {
    }

    static Config configOf(Session s, Region r) {
        return r.getConfig();
    }

    /** The fallback context, or else the context (a CanvasView) that the event came from. */
    static Context contextOf(ActionEvent ev, Context fallback) {
        if (fallback != null) {
            return fallback;
        }
        return ev.getSource() instanceof Context ? (Context) ev.getSource() : null;
    }
}
