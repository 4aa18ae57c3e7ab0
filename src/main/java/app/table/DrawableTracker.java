/*
 * Repaints a view when one of the drawables it tracks has changed its bounds.
 */
package app.table;

import java.awt.Rectangle;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Remembers each tracked drawable's bounds and, on update, compares them with its current bounds,
 * storing the new ones and repainting the view once if any entry differs.
 */
class DrawableTracker {
    private final CanvasView view;
    private final Map tracked = new LinkedHashMap();

    DrawableTracker(CanvasView view) {
        this.view = view;
    }

    void track(Drawable d) {
        tracked.put(d, d.getBounds());
    }

    void update() {
        boolean changed = false;
        for (Object o : tracked.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            Rectangle now = ((Drawable) e.getKey()).getBounds();
            // Null-aware comparison; the stored rectangle is a copy, so later changes to the one
            // getBounds returned do not hide a move.
            if (now == null ? e.getValue() != null : !now.equals(e.getValue())) {
                e.setValue(now == null ? null : new Rectangle(now));
                changed = true;
            }
        }
        if (changed) {
            view.repaint();
        }
    }
}
