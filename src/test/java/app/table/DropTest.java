/*
 * Drives the canvas drop support through its DropTarget with hand-made drag and drop events. The
 * tests check the preview and snap guide drawables, where a dropped node lands and how it snaps to
 * an existing node. They also check that foreign data is rejected and that exit cleans up. The
 * last two tests cover the palette list that starts such drags and the listener that ends them.
 */
package app.table;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetContext;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import diagram.model.NodeCursor;

public class DropTest {
    final GraphModel graph = new GraphModel();
    final CanvasView view = new CanvasView(graph);
    final DropSupport support;
    final DropTarget target;
    final DropTargetContext context;
    /**
     * Counts the rejectDrag and rejectDrop calls made through the event subclasses below.
     */
    int rejected;

    {
        // A 400 by 400 view centred at (200,200) makes a point on the component match the same
        // model point, as the asserts on 150 and 120 rely on.
        view.setSize(400, 400);
        view.setCenter(200, 200);
        support = new DropSupport(view);
        // Read after DropSupport is built on the view; this is the target the tests feed events
        // to.
        target = view.getDropTarget();
        context = target.getDropTargetContext();
    }

    DropTargetDragEvent dragEvent(int x, int y, Transferable t) {
        // Overrides getTransferable so no real drag session is needed, and turns rejection into a
        // count.
        return new DropTargetDragEvent(context, new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() {
                return t;
            }

            public void rejectDrag() {
                rejected++;
            }
        };
    }

    DropTargetDropEvent dropEvent(int x, int y, Transferable t) {
        return new DropTargetDropEvent(context, new Point(x, y), DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() {
                return t;
            }

            public void rejectDrop() {
                rejected++;
            }
        };
    }

    static Config node() {
        Config c = new Config(0, 0, 40, 20);
        c.addEntry(new Entry("N"));
        return c;
    }

    Config onlyNode() {
        assertEquals(1, graph.getRegions().size());
        NodeCursor c = graph.regionCursor();
        return c.region().getConfig();
    }

    @Test
    public void droppingANodeCreatesItAtTheDropPoint() {
        Transferable t = DropDataHandler.transfer(node());
        target.dragEnter(dragEvent(100, 100, t));
        // The preview is found by type among the view's drawables right after dragEnter.
        PreviewDrawable preview = (PreviewDrawable) view.drawables.stream().filter(d -> d instanceof PreviewDrawable).findFirst().get();
        target.dragOver(dragEvent(150, 120, t));
        // dragOver to (150,120) moves the preview so that its centre x follows the pointer.
        assertEquals(150, preview.getBounds().getCenterX(), 0);
        target.drop(dropEvent(150, 120, t));
        Config dropped = onlyNode();
        assertEquals(150, dropped.getCenterX(), 0);
        assertEquals(120, dropped.getCenterY(), 0);
        assertEquals("N", dropped.getEntry(0).getText());
        assertTrue(view.drawables.isEmpty());
        assertEquals(0, rejected);
        // Nothing snapped here, and no drop location is left on the view.
        assertNull(view.getClientProperty("dropLocation"));
    }

    @Test
    public void theDroppedNodeSnapsToOtherNodes() {
        view.setGridEnabled(true);
        graph.createNode(new Config(280, 280, 40, 40));  // centre (300,300)
        Transferable t = DropDataHandler.transfer(node());
        target.dragEnter(dragEvent(100, 100, t));
        // 302 is 2 from the existing centre x 300; the drop lands at 300, and afterwards the guide
        // is gone from the view.
        target.dragOver(dragEvent(302, 100, t));
        Drawable guide = DropSupport.getSnapContext(support).getDrawable();
        assertTrue(view.drawables.contains(guide));
        assertNotNull(guide.getBounds());
        target.drop(dropEvent(302, 100, t));
        assertFalse(view.drawables.contains(guide));
        assertEquals(2, graph.getRegions().size());
        NodeCursor c = graph.regionCursor();
        // The cursor gives the existing node first, so next() reaches the dropped one.
        c.next();
        assertEquals(300, c.region().getConfig().getCenterX(), 0);
        // The unsnapped pointer position is what gets stored as dropLocation.
        assertEquals(new app.geom.Point2(302, 100), view.getClientProperty("dropLocation"));
    }

    @Test
    public void anUnacceptableTransferIsRejected() {
        // A plain string is not a node transfer, so none of the three events creates a node.
        Transferable t = new StringSelection("text");
        target.dragEnter(dragEvent(100, 100, t));
        target.dragOver(dragEvent(120, 100, t));
        target.drop(dropEvent(120, 100, t));
        assertEquals(2, rejected);
        assertEquals(0, graph.getRegions().size());
    }

    @Test
    public void exitRemovesThePreview() {
        Transferable t = DropDataHandler.transfer(node());
        target.dragEnter(dragEvent(100, 100, t));
        assertEquals(3, view.drawables.size());  // preview, tool cross and snap guide
        target.dragExit(new DropTargetEvent(context));
        assertTrue(view.drawables.isEmpty());
        assertEquals(0, graph.getRegions().size());
    }

    @Test
    public void thePaletteDragsTheEntryUnderThePress() {
        Config first = node();
        EditablePart palette = new EditablePart(new Config[] {first, node()});
        palette.setSize(palette.getPreferredSize());
        Rectangle row = palette.getCellBounds(0, 0);
        // Press 5 in from the left of row 0 at its vertical middle, then drag one row height down
        // into row 1.
        int x = row.x + 5;
        int y = row.y + row.height / 2;
        palette.dispatchEvent(new MouseEvent(palette, MouseEvent.MOUSE_PRESSED, 1, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        try {
            // Starting the drag gesture can throw InvalidDnDOperationException; the catch lets the
            // test check what was recorded before that.
            palette.dispatchEvent(new MouseEvent(palette, MouseEvent.MOUSE_DRAGGED, 2, InputEvent.BUTTON1_DOWN_MASK, x, y + row.height, 1, false, MouseEvent.NOBUTTON));
        } catch (InvalidDnDOperationException notShown) {
        }
        assertEquals(1, palette.getSelectedIndex());  // the list moved its selection along
        // The dragged config is the one under the press, not the list's new selection.
        assertSame(first, EditablePart.getDraggedConfig(palette));
    }

    @Test
    public void dragEndClearsOnlyItsOwnConfig() {
        Config first = node();
        Config second = node();
        EditablePart palette = new EditablePart(new Config[] {first, second});
        EditablePart.setDraggedConfig(palette, second);
        // A listener clears only a drag of its own config, so first's listener leaves second in
        // place; a null event is enough here.
        new DragEndListener(palette, first).dragDropEnd(null);
        assertSame(second, EditablePart.getDraggedConfig(palette));
        new DragEndListener(palette, second).dragDropEnd(null);
        assertNull(EditablePart.getDraggedConfig(palette));
    }
}
