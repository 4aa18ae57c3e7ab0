/*
 * Palette of node realizers: dragging an entry out of the list carries a Config, and a
 * DragEndListener clears the dragged Config when the drag ends.
 */
package app.table;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragSource;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List of Config entries that acts as a drag source: a drag gesture on an entry starts a copy drag
 * carrying that Config and records it as the dragged Config until the DragEndListener reacts.
 */
class EditablePart extends JList {
    private Config draggedConfig;

    EditablePart(Config[] configs) {
        super(configs);
        setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList l, Object v, int i, boolean s, boolean f) {
                Config c = (Config) v;
                // Each entry shows its first label's text, or "Node" when the realizer has no
                // labels.
                return super.getListCellRendererComponent(l, c.entryCount() > 0 ? c.getEntry(0).getText() : "Node", i, s, f);
            }
        });
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this::startDrag);
    }

    static Config getDraggedConfig(EditablePart p) {
        return p.draggedConfig;
    }

    static void setDraggedConfig(EditablePart p, Config c) {
        p.draggedConfig = c;
    }

    private void startDrag(DragGestureEvent e) {
        // locationToIndex returns -1 only for an empty list and otherwise the nearest cell, so a
        // gesture below the last entry drags that entry.
        int i = locationToIndex(e.getDragOrigin());
        Config c = i < 0 ? null : (Config) getModel().getElementAt(i);
        if (c != null) {
            setDraggedConfig(this, c);
            e.startDrag(null, DropDataHandler.transfer(c), new DragEndListener(this, c));
        }
    }
}
