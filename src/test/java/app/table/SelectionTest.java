/*
 * Exercises SelectionAction, which deletes what is selected in a GraphModel. It removes bends,
 * items, entries, slots, edges and nodes, and table rows and columns when the mask has the right
 * flags. Each test selects objects, fires the action through an ActionEvent or performOn, and
 * checks what was removed, what survived and what undo brings back. The Logged subclass records
 * the arguments of the clearShape, clearFrame and selectNodeStub hooks in log, so tests can check
 * the order of those calls.
 */
package app.table;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.geom.Rect;
import app.graph.Node;
import diagram.model.Region;
import diagram.model.Span;
import diagram.ui.table.Column;
import diagram.ui.table.Row;
import diagram.ui.table.RowLookup;
import diagram.ui.table.Table;
import diagram.ui.table.TableConfig;

public class SelectionTest {
    final GraphModel graph = new GraphModel();
    final CanvasView view = new CanvasView(graph);
    /**
     * Filled by the Logged hooks in call order.
     */
    final List<Object> log = new ArrayList<>();

    Node node(Config c) {
        return graph.createNode(c);
    }

    CurvedConnector edge(Node s, Node t) {
        return CoreModelTest.connect(graph, s, t);
    }

    void fire(SelectionAction action) {
        action.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, "delete"));
    }

    /**
     * Builds a table node with rows r1 (holding child r1a) and r2, and two columns. r1, r1a and
     * the first column are selected. The node is handed back through holder because the method
     * returns the configuration.
     */
    TableConfig table(Node[] holder) {
        TableConfig t = new TableConfig(0, 0, 100, 100);
        Row r1 = t.getTable().getRow(0);  // a new table's own row and column
        Row r1a = new Row("r1a");
        r1.add(r1a);
        t.getTable().addRow(new Row("r2"));
        t.getTable().addColumn(new Column("c2"));
        r1.setSelected(true);
        r1a.setSelected(true);
        t.getTable().getColumn(0).setSelected(true);
        holder[0] = node(t);
        return t;
    }

    @Test
    public void deleteRemovesWhatIsSelected() {
        Node a = node(new Config(0, 0, 20, 20));
        Node b = node(new Config(100, 0, 20, 20));
        Config labelled = new Config(0, 100, 20, 20);
        Entry in = new Entry("in");
        labelled.addEntry(in);
        labelled.addEntry(new Entry("keep"));
        // This slot is tied to entry "in", so deleting that entry also removes the slot and the
        // edge attached to it.
        Slot port = new Slot(0, 0, new EntryLookup(), "in");
        labelled.addSlot(port);
        labelled.addSlot(new Slot(5, 5, new RowLookup(), "none"));
        Node c = node(labelled);
        CurvedConnector ab = edge(a, b);
        Bend gone = ab.addBend(50, 50);
        ab.addBend(60, 60);
        gone.setSelected(true);
        Item label = new Item("x", null, new Rect(0, 0, 5, 5));
        label.setSelected(true);
        ab.addItem(label);
        ab.addItem(new Item("y", null, new Rect(0, 0, 5, 5)));
        CurvedConnector selectedEdge = edge(b, a);
        graph.setSelected(selectedEdge.getEdge(), true);
        CurvedConnector toLabel = edge(a, c);
        toLabel.setTargetPort(port);
        in.setSelected(true);
        Node[] t = new Node[1];
        TableConfig kept = table(t);
        Node doomed = node(new Config(300, 300, 10, 10));
        CurvedConnector withDoomed = edge(doomed, a);
        // Deleting doomed must also delete withDoomed, whose source it is.
        graph.setSelected(doomed, true);

        int[] changes = {0};
        graph.addListener(e -> changes[0]++);
        fire(new SelectionAction());

        // Of the two bends only the selected one at (50,50) goes, and of the two items only the
        // selected label goes.
        assertEquals("(60,60)", CoreModelTest.points(ab));
        assertEquals(1, ab.itemCount());
        assertNull(findSpan(selectedEdge));
        assertNull(findSpan(toLabel));
        assertNull(findSpan(withDoomed));
        // Five nodes were created and only doomed was selected, so four are left.
        assertEquals(4, graph.getRegions().size());
        assertEquals(1, labelled.entryCount());
        assertEquals(1, labelled.slotCount());  // the port bound to the deleted label went too
        // The default mask leaves the table's selected rows and column in place. The next test
        // sets the row and column flags to remove them.
        assertEquals(2, kept.getTable().rowCount());
        assertEquals(2, kept.getTable().columnCount());
        assertTrue(changes[0] > 0);

        labelled.getSlot(0).setSelected(true);
        fire(new SelectionAction());
        assertEquals(0, labelled.slotCount());
        changes[0] = 0;
        // With nothing selected, the action removes nothing: the node count and edge ab stay.
        fire(new SelectionAction());  // nothing selected any more
        assertEquals(4, graph.getRegions().size());
        assertNotNull(findSpan(ab));
    }

    Span findSpan(Connector c) {
        // Walks the graph's spans with a cursor and returns the one whose connector is c. It
        // returns null once the connector's edge is gone.
        for (diagram.model.SpanCursor s = graph.spanCursor(); s.ok(); s.next()) {
            if (s.span().getConnector() == c) {
                return s.span();
            }
        }
        return null;
    }

    class Logged extends SelectionAction {
        Logged(Context c) {
            super(c);
        }

        protected void clearShape(Region head, Row row) {
            log.add(row);
            super.clearShape(head, row);
        }

        protected void clearFrame(Region head, Column col) {
            log.add(col);
            super.clearFrame(head, col);
        }

        /**
         * Logs whether the parent's highlight is on at the moment each node is handled.
         * recursiveBacksUpTheGroupAndSwitchesItsHighlightOff checks this.
         */
        protected void selectNodeStub(Session cs, Region head) {
            Region parent = cs.getLayer() == null ? null : cs.getLayer().getParent(head);
            log.add("node" + (parent == null ? "" : " parent highlight " + parent.getHighlight().isEnabled()));
            super.selectNodeStub(cs, head);
        }
    }

    @Test
    public void rowsAndColumnsGoWithTheirFlagsChildrenFirst() {
        Node[] t = new Node[1];
        TableConfig table = table(t);
        Row r1 = table.getTable().getRow(0);
        // The child r1a is cleared before its parent row r1, and the rows before the column.
        Object expected = List.of(r1.getChild(0), r1, table.getTable().getColumn(0));
        SelectionAction action = new Logged(view);
        action.setMask(SelectionAction.FLAG_128 | SelectionAction.FLAG_256);
        fire(action);
        assertEquals(expected, log);
        // Only r2 and c2 remain, one row and one column.
        assertEquals(1, table.getTable().rowCount());
        assertEquals(1, table.getTable().columnCount());
    }

    @Test
    public void exclusiveSparesATableWhoseRowsMatched() {
        Node[] t = new Node[1];
        table(t);
        graph.setSelected(t[0], true);
        SelectionAction action = new Logged(null);
        action.setMask(SelectionAction.FLAG_ALL);
        // In exclusive mode the selected table node survives because its rows matched.
        action.setExclusive(true);
        fire(action);
        assertEquals(1, graph.getRegions().size());
        action.setExclusive(false);
        ((TableConfig) graph.getRealizer(t[0])).getTable().getRow(0).setSelected(true);
        fire(action);
        assertEquals(0, graph.getRegions().size());
    }

    @Test
    public void aTableKeepsARowAndAColumnAndADeletedRowLeavesItsChildren() {
        TableConfig fresh = new TableConfig(0, 0, 50, 50);
        node(fresh);
        Node plain = node(new Config(100, 0, 20, 20));
        graph.setSelected(plain, true);
        // Only the plain node is selected, so the table stays with its single column.
        fire(new SelectionAction());
        assertEquals(1, graph.getRegions().size());
        Table table = fresh.getTable();
        assertEquals(1, table.columnCount());
        Row row = table.getRow(0);
        Row kept = new Row("kept");
        Row gone = new Row("gone");
        row.add(kept);
        row.add(gone);
        row.setSelected(true);
        gone.setSelected(true);
        SelectionAction rows = new SelectionAction();
        rows.setMask(SelectionAction.FLAG_128);
        // Deleting the selected row and its selected child gone leaves the unselected child kept
        // as the table's only row.
        fire(rows);
        assertEquals(List.of(kept), new ArrayList<>(table.getRows()));
        // A second run finds nothing selected, and the table keeps kept.
        fire(rows);
        assertEquals(List.of(kept), new ArrayList<>(table.getRows()));
    }

    @Test
    public void oneUndoBringsBackWhatADeleteRemoved() {
        Config labelled = new Config(0, 100, 20, 20);
        Entry label = new Entry("in");
        labelled.addEntry(label);
        Slot slot = new Slot(5, 5, null, null);
        labelled.addSlot(slot);
        Node n = node(labelled);
        CurvedConnector c = edge(n, node(new Config(100, 0, 20, 20)));
        c.addBend(50, 50).setSelected(true);
        Item item = new Item("x", null, new Rect(0, 0, 5, 5));
        c.addItem(item);
        label.setSelected(true);
        slot.setSelected(true);
        item.setSelected(true);
        fire(new SelectionAction());
        assertEquals(0, labelled.entryCount() + labelled.slotCount() + c.bendCount() + c.itemCount());
        // Disabling the connector after the delete shows that undo restores the enabled flag as
        // well as the removed objects. The objects it restores are the very same instances.
        c.setEnabled(false);

        assertTrue(graph.undo());
        assertSame(label, labelled.getEntry(0));
        assertSame(slot, labelled.getSlot(0));
        assertEquals("(50,50)", CoreModelTest.points(c));
        assertSame(item, c.getItem(0));
        assertTrue(c.isEnabled());
        assertFalse(graph.undo());  // the Delete was one step
    }

    @Test
    public void recursiveBacksUpTheGroupAndSwitchesItsHighlightOff() {
        Node group = node(new Config(0, 0, 200, 200));
        Node member = node(new Config(10, 10, 20, 20));
        graph.getRealizer(group).addEntry(new Entry("g"));
        graph.group(member, group);
        graph.setSelected(member, true);
        SelectionAction action = new Logged(view);
        action.setRecursive(true);
        fire(action);
        // While the hook runs, the group's highlight is off. After the action it is on again.
        assertEquals(List.of("node parent highlight false"), log);
        assertTrue(((Region) group).getHighlight().isEnabled());
        assertEquals(1, graph.getRegions().size());
        graph.getRealizer(group).deleteEntry(0);
        assertTrue(graph.undo());  // the group's own state was saved
        assertEquals(1, graph.getRealizer(group).entryCount());
    }

    @Test
    public void groupMembersAreHandledBeforeTheirGroup() {
        Node group = node(new Config(0, 0, 200, 200));
        Node member = node(new Config(10, 10, 20, 20));
        graph.group(member, group);
        graph.setSelected(member, true);
        graph.setSelected(group, true);
        List<Object> order = new ArrayList<>();
        SelectionAction action = new SelectionAction() {
            protected void selectNodeStub(Session cs, Region head) {
                order.add(head);
                super.selectNodeStub(cs, head);
            }
        };
        action.performOn(view);
        // The member is handled before its group, although both are selected.
        assertEquals(List.of(member, group), order);
        assertEquals(0, graph.getRegions().size());
    }
}
