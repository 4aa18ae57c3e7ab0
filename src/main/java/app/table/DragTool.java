/*
 * Feedback tool of a drop: its drawable follows the pointer.
 */
package app.table;

class DragTool {
    ToolDrawable createDrawable() {
        return new ToolDrawable();
    }

    void update(CanvasView v, double x, double y, ToolDrawable d) {
        d.x = x;
        d.y = y;
    }

    boolean isActive() {
        return true;
    }
}
