/*
 * Ordered layers of a view, bottom first.
 */
package app.table;

import java.awt.Rectangle;

import app.util.ItemCursor;
import app.util.ItemList;
import app.util.LocateResult;

class LayerList {
    private final ItemList layers = new ItemList();

    LayerList() {
    }

    void addLayer(CanvasLayer layer) {
        layers.add(layer);
    }

    ItemCursor layers() {
        return new ItemCursor(layers.toList());
    }

    CanvasLayer asLayer(Object o) {
        return (CanvasLayer) o;
    }

    void setView(CanvasView view) {
        for (ItemCursor c = layers(); c.ok(); c.next()) {
            asLayer(c.current()).view = view;
        }
    }

    /** The union of the layers' bounds, or null when no layer has any. */
    Rectangle computeBounds() {
        Rectangle r = null;
        for (ItemCursor c = layers(); c.ok(); c.next()) {
            Rectangle b = asLayer(c.current()).getBounds();
            if (b != null) {
                r = r == null ? b : r.union(b);
            }
        }
        return r;
    }

    /** What the topmost layer with something at (x, y) shows there, or null. */
    LocateResult findAt(double x, double y) {
        LocateResult found = null;
        for (ItemCursor c = layers(); c.ok(); c.next()) {
            Object o = asLayer(c.current()).locate(x, y);
            if (o != null) {
                found = new LocateResult(c.current(), o);
            }
        }
        return found;
    }
}
