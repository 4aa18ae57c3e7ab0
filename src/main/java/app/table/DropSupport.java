/*
 * Lets node realizers (Config) be dropped onto a view: a DropTarget with a DropHandler, a preview
 * of the node that follows the pointer, snapping to other nodes and a tool cross at the pointer.
 * A drop creates a copy of the node centred at the drop point.
 */
package app.table;

import java.awt.dnd.DropTarget;

import app.geom.Point2;

class DropSupport {
    boolean previewEnabled = true;
    boolean snappingEnabled = true;
    boolean toolEnabled = true;
    private final DragTool tool = new DragTool();
    private final SegmentHelper snapContext;
    private final DropDataHandler dataHandler = new DropDataHandler();

    DropSupport(CanvasView view) {
        snapContext = new SegmentHelper(view);
        snapContext.setCenterSnapping(true);
        new DropTarget(view, new DropHandler(this, view));
    }

    DragTool getTool() {
        return tool;
    }

    boolean isToolEnabled() {
        return toolEnabled;
    }

    static SegmentHelper getSnapContext(DropSupport d) {
        return d.snapContext;
    }

    static DropDataHandler getDropDataHandler(DropSupport d) {
        return d.dataHandler;
    }

    static boolean isGridSnapping(CanvasView v) {
        return v.isGridEnabled();
    }

    /** Records the drop point on the view (client property "dropLocation"); null clears it. */
    static void setDropLocation(CanvasView v, Point2 p) {
        v.putClientProperty("dropLocation", p);
    }

    /** Adds a copy of n centred at (x, y) to the view's graph. */
    boolean dropNode(CanvasView v, Config n, double x, double y) {
        Config copy = n.createCopy();
        copy.setCenter(x, y);
        v.getGraph().createNode(copy);
        return true;
    }

    void afterDrop(CanvasView v) {
        v.getCanvas().refresh();
    }
}
