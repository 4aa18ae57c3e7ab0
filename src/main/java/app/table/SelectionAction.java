/*
 * Deletes whatever the session has selected, filtered by a bit mask: bends and items inside spans,
 * whole spans, table rows and columns, config entries and slots, and whole regions. performOn runs
 * inside one beginUpdate/endUpdate pair. It handles every span through selectNode, then every
 * region through processNode. processNode builds slot lookup maps, runs processSelection and drops
 * the maps again. The match predicates and the delete hooks are protected, so a subclass can
 * change what counts as selected or what happens to it. Per-run state lives in instance fields
 * that each pass resets.
 */
package app.table;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;

import diagram.core.Kind;
import diagram.model.Edit;
import diagram.model.NodeCursor;
import diagram.model.Region;
import diagram.model.Span;
import diagram.model.SpanCursor;
import diagram.model.SpanEdit;
import diagram.ui.layer.Highlight;
import diagram.ui.layer.Layer;
import diagram.ui.table.Column;
import diagram.ui.table.ColumnLookup;
import diagram.ui.table.Row;
import diagram.ui.table.RowLookup;
import diagram.ui.table.Table;
import diagram.ui.table.TableConfig;

public class SelectionAction extends AbstractAction {
    /**
     * Each bit enables one kind of match: 1 bends, 2 selected spans, 4 span items, 8 plain
     * regions, 16 group regions, 32 table regions, 64 slots, 128 table rows, 256 table columns,
     * 512 entries.
     */
    public final static int FLAG_1 = 1;
    public final static int FLAG_2 = 2;
    public final static int FLAG_4 = 4;
    public final static int FLAG_8 = 8;
    public final static int FLAG_16 = 16;
    public final static int FLAG_32 = 32;
    public final static int FLAG_64 = 64;
    public final static int FLAG_128 = 128;
    public final static int FLAG_256 = 256;
    public final static int FLAG_512 = 512;
    /**
     * 8 + 16 + 32, the three region-level bits tested by matchesNode.
     */
    public final static int FLAG_56 = 56;
    /**
     * 1+2+4+8+16+32+64+512 = 639, so rows (128) and columns (256) are off by default.
     */
    private final static int FLAG_DEFAULT = 639;
    /**
     * All ten bits, 1 through 512.
     */
    public final static int FLAG_ALL = 1023;
    /**
     * Context handed to Tools.contextOf along with each event; null when built with the
     * no-argument constructor.
     */
    private final Context rs;
    private int mask;
    /**
     * matchFound is set by matchesShape and matchesFrame whenever a row or column matches, and is
     * reset by buildLookup and clearLookup. In exclusive mode it spares a table region whose rows
     * or columns matched.
     */
    private boolean exclusive, matchFound, recursive;
    /**
     * Slot-to-row, slot-to-column and slot-to-entry maps, filled by buildLookup for one region and
     * nulled by clearLookup.
     */
    private Map rm, cm, em;
    /**
     * Regions that already had an Edit applied in the current region pass, so each gets at most
     * one. Created after the span pass and nulled at the end of performOn.
     */
    private Set ps;

    public SelectionAction() {
        this(null);
    }

    public SelectionAction(Context rs) {
        super(Tools.NAME.toString());
        this.rs = rs;
        this.mask = FLAG_DEFAULT;
    }

    public int getMask() {
        return this.mask;
    }

    /**
     * Any int is accepted; only the bits 1 through 512 are ever tested.
     */
    public void setMask(int mask) {
        this.mask = mask;
    }

    public boolean isExclusive() {
        return this.exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public boolean isRecursive() {
        return this.recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    /**
     * An item matches only with FLAG_4 set and the item itself selected.
     */
    protected boolean matchesParagraph(Span span, Item paragraph) {
        return (getMask() & FLAG_4) == FLAG_4 && paragraph.isSelected();
    }

    protected boolean matchesCharacter(Span span, Bend character) {
        return (getMask() & FLAG_1) == FLAG_1 && character.isSelected();
    }

    /**
     * && binds tighter than ||, so the entry checks at the span's start and end apply even when
     * FLAG_2 is clear. They still need FLAG_512 through matchesEntry.
     */
    protected boolean matchesSelection(Session cs, Span span) {
        return (getMask() & FLAG_2) == FLAG_2 && cs.isSpanSelected(span)
                || matchesRange(cs, span, true) // match at the start
                || matchesRange(cs, span, false); // match at the end
    }

    /**
     * Finds the entry at the span's start (head true) or end, and tests it against that boundary
     * region.
     */
    private boolean matchesRange(Session cs, Span span, boolean head) {
        Entry entry = Entry.find(cs, span, head);

        return entry != null && matchesEntry(head ? span.getStart() : span.getEnd(), entry);
    }

    /**
     * Needs FLAG_64, then either the slot itself selected or the row, column or entry it maps to
     * matching. The map lookups need the maps built by buildLookup, so this holds only between
     * buildLookup and clearLookup.
     */
    protected boolean matchesSpan( Region head, Slot slot ) {
        return (getMask() & FLAG_64) == FLAG_64
                && ( slot.isSelected() // selected itself
                        || ((rm.containsKey( slot ) && matchesShape( head, (Row) rm.get( slot ) )) // match row
                        // match column
                                || (cm.containsKey(slot) && matchesFrame(head, (Column ) cm.get( slot )))
                                || (em.containsKey(slot) && matchesEntry(head, (Entry) em.get( slot ))))); 
    }

    /**
     * Besides answering, records any row match in matchFound, which later decides matchesNode for
     * table regions in exclusive mode.
     */
    protected boolean matchesShape(Region head, Row row) {
        boolean match = (getMask() & FLAG_128) == FLAG_128
                && row.isSelected();

        matchFound |= match;
        return match;
    }

    protected boolean matchesFrame(Region head, Column column) {
        boolean match = (getMask() & FLAG_256) == FLAG_256
                && column.isSelected();

        matchFound |= match;
        return match;
    }

    /**
     * Only a region the session reports as selected can match. Table regions need FLAG_32 and,
     * when exclusive, no row or column match so far. Group regions, per the session's layer, need
     * FLAG_16, and all others need FLAG_8. With the default mask 639 and exclusive set, a selected
     * table with a selected row still matches: FLAG_128 is off, so matchesShape returns false and
     * matchFound stays clear.
     */
    protected boolean matchesNode(Session cs, Region head) {
        int mask = getMask();

        if (cs.isRegionSelected( head )) {
            if ( Tools.configOf(cs, head) instanceof TableConfig) {
                return (mask & FLAG_32) == FLAG_32 && !(isExclusive() && matchFound);
            }
            Layer layer = Layer.of(cs);
            boolean selectAutoNumber = layer != null && layer.isGroup( head );

            return selectAutoNumber ? (mask & FLAG_16) == FLAG_16
                    : (mask & FLAG_8) == FLAG_8;
        }
        return false;
    }

    protected boolean matchesEntry(Region head, Entry key) {
        return (getMask() & FLAG_512) == FLAG_512 && key.isSelected();
    }

    /**
     * The lookup maps must exist before processSelection runs and are dropped afterwards, which
     * also resets matchFound for the next region.
     */
    protected void processNode(Session cs, Region r) {
        
        buildLookup( cs, r );
        processSelection(cs, r);
        clearLookup( cs, r );
    }

    /**
     * Handles one region: edits it and its parent as needed, then clears matching rows, columns,
     * entries and slots. The region itself is deleted last, only when matchesNode held for it.
     */
    private void processSelection(Session cs, Region head) {
        boolean contains = Config.RESYNC;
        Highlight ascendant = null;
        int i;
        Config tree = Tools.configOf(cs, head);
        // hasMatchInTree must run before matchesNode, because it sets matchFound, which
        // matchesNode reads for table regions.
        boolean match = hasMatchInTree(tree, head),
                sessionMatch = matchesNode(cs, head ); 
        
        // In recursive mode the parent region also gets a one-time Edit. Its highlight, if
        // enabled, is switched off for the rest of this method and restored at the end.
        if ((match || sessionMatch) && isRecursive() && cs.getLayer() != null) {
            Region ascRegion = cs.getLayer().getParent(head);
            
            if ( ascRegion != null) {
                if (ps.add( ascRegion ))
                    cs.apply(new Edit(ascRegion).build());
                ascendant = cs.highlightsOf( ascRegion ).getHighlight();
                if (ascendant != null && ascendant.isEnabled()) {
                    ascendant.setEnabled( false );
                } else {
                    ascendant = null;
                }
            }
        }
        if ( match ) {
            // ps.add returns false for a region already edited in this pass, so no second Edit is
            // applied.
            if (ps.add( head ))
                cs.apply(new Edit(head).build());
            if (head.linkCount() > 0)
                cs.apply( head.links() );
        }
        if ( tree instanceof TableConfig) {
            Table table = ((TableConfig )tree).getTable();
            i = table.rowCount();

            // Rows go from last to first through matchesChildren, which deletes matching rows
            // depth-first. With three rows and RESYNC off, i goes 3→2 (row 2), 2→1 (row 1); then 1
            // fails the test and row 0 is handled by the rowCount > 1 branch, which leaves the
            // rows block. A table with exactly one row falls through to the lone-row handling
            // below.
            tableLoop:
            while (true) {
                rows: {
                    firstRow: {
                        if (i-- > 1) {
                            matchesChildren( head, table.getRow( i ) );
                            if (contains) break firstRow;
                            continue;
                        }
                        if (table.rowCount() > 1) {
                            matchesChildren( head, table.getRow( 0 ) );
                            if (!contains) break rows;
                        }
                    }
                    // a lone first row: its children first, the row itself only when it has any
                    Row shape = table.getRow( 0 );
                    int j = shape.childCount();

                    while (true) {
                        if (j-- > 0) {
                            matchesChildren( head, shape.getChild( j ) );
                            if (contains) break;
                            continue;
                        }
                        if (matchesShape(head, shape) && shape.childCount() > 0)
                            clearShape(head, shape);
                        break;
                    }
                }
                // Columns follow the same pattern. With several columns, each goes to
                // matchesFrames and the whole table loop ends; a single column drops through to
                // the lone-column handling.
                int k = table.columnCount();

                while (true) {
                    if (k-- > 1) {
                        matchesFrames( head, table.getColumn( k ) );
                        if (contains) break;
                        continue;
                    }
                    if (table.columnCount() > 1) {
                        matchesFrames( head, table.getColumn( 0 ) );
                        if (!contains) break tableLoop;
                    }
                    break;
                }
                // a lone first column: its children first, the column itself only when it has any
                Column column = table.getColumn( 0 );
                int j = column.childCount();

                while (j-- > 0) {
                    matchesFrames( head, column.getChild( j ) );
                    if (contains) break tableLoop;
                }
                if (matchesFrame(head, column) && column.childCount() > 0)
                    clearFrame(head, column);
                break;
            }
        }
        // Entries are scanned from the last index down, so deleting index i never shifts an index
        // still to be visited. With entries 0..2 and entry 1 matching, deleteEntry(1) moves only
        // entry 2, which is already done.
        i = tree.entryCount();
        int count;

        while (true) {
            if (i-- > 0) {
                Entry key = tree.getEntry(i);

                count = matchesEntry(head, key) ? 1 : 0;
                if (contains) break;
                if (count != 0)
                    removeEntry(tree, key, i);
                continue;
            }
            count = tree.slotCount();
            break;
        }
        // Slots are handled the same way, last first. After the loop, remove carries sessionMatch,
        // the region's own match.
        i = count;
        boolean remove;

        while (true) {
            if (i-- > 0) {
                Slot span = tree.getSlot( i );

                remove = matchesSpan(head, span);
                if (contains) break;
                if (remove)
                    removeSpan( tree, span, i );
                continue;
            }
            remove = sessionMatch;
            break;
        }

        // The region is deleted only after its rows, columns, entries and slots were processed.
        if ( remove ) {
            selectNodeStub( cs, head );
        }
        if (ascendant != null) {
            //do this last
            ascendant.setEnabled( true );
        }
    }

    /**
     * Walks every slot once and maps it by its Kind: EntryLookup slots to the entry named by their
     * parameter, and, for table configs, RowLookup and ColumnLookup slots to the row or column
     * found. A slot whose parameter resolves to nothing gets no map entry, so matchesSpan then
     * goes by the slot's own selected state.
     */
    private void buildLookup(Session cs, Region head) {
        boolean contains = Config.RESYNC;
        Slot span;
        Config tree = Tools.configOf(cs, head);

        // Fresh maps and a cleared matchFound for each region keep one region's matches from
        // carrying into the next.
        matchFound = false;
        rm = new HashMap();
        cm = new HashMap();
        em = new HashMap();
        if (tree.slotCount() > 0) {
            boolean isTable = tree instanceof TableConfig;
            TableConfig table = isTable ? (TableConfig) tree : null;

            for (int i = 0, s = tree.slotCount(); i < s; ++i) {
                span = tree.getSlot(i);

                Kind kind = span.getKind();

                lookup: {
                    if (kind instanceof EntryLookup) {
                        Entry key = EntryLookup.find( tree, span.getParameter());

                        if (key == null) {
                            break lookup;
                        }
                        em.put( span, key );
                        if (!contains) break lookup;
                    }
                    if (isTable) {
                        if (kind instanceof RowLookup) {
                            Row shape = RowLookup.find( table, span.getParameter());

                            if (shape == null) {
                                break lookup;
                            }
                            rm.put( span, shape );
                            if (!contains) break lookup;
                        }
                        if (kind instanceof ColumnLookup) {
                            Column column = ColumnLookup.find( table, span.getParameter());

                            if (column != null) {
                                cm.put( span, column );
                            }
                        }
                    }
                }
                if (contains) break;
            }
        }
    }

    private void clearLookup(Session cs, Region head) {
        em = null;
        cm = null;
        rm = null;
        matchFound = false;
    }

    /**
     * Does nothing when no context resolves; otherwise refreshes the session's views after the
     * pass.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        Context rs = resolveTarget(ev);

        if (rs != null) {
            performOn( rs );
            rs.getSession().updateViews();
        }
    }

    /**
     * Spans go first, then regions; ps is created only for the region pass. Without a layer,
     * regions come in session cursor order. With one, the queue starts as a copy of the session's
     * regions and is handed to a Collector while the layer is visited from its root, and
     * processNode then runs over the queue.
     */
    public void performOn( Context rs ) {
        boolean contains = Config.RESYNC;
        Session cs = rs.getSession();

        cs.beginUpdate();
        try {
            SpanCursor cur = cs.spanCursor();

            spans: {
                while (cur.ok()) {
                    selectNode( cs, cur.span() );
                    cur.next();
                    if (contains) break spans;
                }
                ps = new HashSet();
            }
            Layer lm = cs.getLayer();

            if (lm == null) {
                NodeCursor nodes = cs.regionCursor();

                while (nodes.ok()) {
                    processNode(cs, nodes.region());
                    nodes.next();
                    if (contains) return;
                }
            } else {
                ArrayList queue = new ArrayList(cs.getRegions());

                lm.visit(lm.getRoot(cs), new Collector(this, queue ));
                for (Region r : (ArrayList<Region>) queue) {
                    processNode( cs, r);
                    if (contains) return;
                }
            }
            ps = null;
        } catch (Throwable t) {
            cs.endUpdate();
            throw t;
        }
        cs.endUpdate();
    }

    /**
     * If any bend or item would be removed, a SpanEdit is applied first and the connector is
     * fetched again, so the removals act on the connector the session holds after that edit. Items
     * are removed from the last index down, so earlier indices stay valid. The span itself goes to
     * commitSpan last, if matchesSelection holds.
     */
    protected void selectNode(Session cs, Span span) {
        boolean contains = Config.RESYNC;
        int i;
        Connector span1 = cs.getConnector( span);

        if (hasMatch( span1, span)) {
            cs.apply(new SpanEdit(span).build());
            span1 = cs.getConnector( span);
        }
        BendCursor chAs = span1.bends();

        while (true) {
            if (chAs.ok()) {
                i = matchesCharacter(span, chAs.bend()) ? 1 : 0;
                if (contains) break;
                if (i != 0) {
                    deselectCharacter( span1, chAs.bend());
                }
                chAs.next();
                continue;
            }
            i = span1.itemCount();
            break;
        }
        boolean match;

        while (true) {
            if (i-- > 0) {
                Item s = span1.getItem(i);

                match = matchesParagraph(span, s);
                if (contains) break;
                if (match) {
                    deselectBlock( span1, s, i );
                }
                continue;
            }
            match = matchesSelection(cs, span);
            break;
        }
        if (match) {
            commitSpan( cs, span );
        }
    }

    protected Context resolveTarget(ActionEvent ev) {
        return Tools.contextOf(ev, rs);
    }

    /**
     * Read-only check with the same bend and item predicates as selectNode, returning at the first
     * hit.
     */
    boolean hasMatch( Connector span1, Span span) {
        boolean contains = Config.RESYNC;
        int count;
        BendCursor chAs = span1.bends();

        while (true) {
            if (chAs.ok()) {
                count = matchesCharacter(span, chAs.bend()) ? 1 : 0;
                if (contains) break;
                if (count != 0) {
                    return true;
                }
                chAs.next();
                continue;
            }
            count = span1.itemCount();
            break;
        }
        if (count > 0) {
            for (int i = 0; i < span1.itemCount(); ++i) {
                boolean match = matchesParagraph( span, span1.getItem(i));
                if (contains) return match;
                if (match) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches depth-first, using the list as a stack: all rows and each popped row's children,
     * then columns the same way, then entries, then slots. It returns at the first match. Because
     * matchesShape and matchesFrame record hits, a call can also set matchFound.
     */
    boolean hasMatchInTree( Config tree, Region head ) {
        boolean contains = Config.RESYNC;
        int count;

        search: {
            if (tree instanceof TableConfig) {
                Table table = ((TableConfig )tree).getTable();
                ArrayList queue = new ArrayList();
                Row shape;
                Column column;

                queue.addAll(table.getRows());
                while (true) {
                    if (!queue.isEmpty()) {
                        shape = (Row) queue.remove(queue.size() - 1);
                        boolean match = matchesShape(head, shape);
                        if (contains) break;
                        if (match) {
                            return true;
                        }
                        queue.addAll(shape.getChildren());
                        continue;
                    }
                    queue.clear();
                    queue.addAll(table.getColumns());
                    break;
                }
                while (!queue.isEmpty()) {
                    column = (Column) queue.remove(queue.size() - 1);
                    count = matchesFrame(head, column) ? 1 : 0;
                    if (contains) break search;
                    if (count != 0) {
                        return true;
                    }
                    queue.addAll(column.getChildren());
                }
            }
            count = tree.entryCount();
        }
        if (count > 0) {
            Iterator keys = tree.entries();

            while (keys.hasNext()) {
                boolean match = matchesEntry(head, (Entry) keys.next());

                while (match) {
                    if (!contains) return true;
                }
            }
        }
        if (tree.slotCount() > 0) {
            for (int i = 0; i < tree.slotCount(); ++i) {
                boolean match = matchesSpan( head, tree.getSlot( i ));
                if (contains) return match;
                if (match) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Post-order walk: children last to first, then the row itself, so a matching child is deleted
     * even when its parent is deleted afterwards. Returns true if anything in the subtree was
     * cleared.
     */
    boolean matchesChildren(Region head, Row row) {
        boolean contains = Config.RESYNC,
                match = false;

        for (int i = row.childCount(); i-- > 0;) {
            match |= matchesChildren(head, row.getChild( i ));
            if (contains) return match;
        }
        if (matchesShape(head, row)) {
            clearShape(head, row);
            match = true;
        }
        return match;
    }

    /**
     * Same post-order walk as matchesChildren, over a column and its child columns.
     */
    boolean matchesFrames( Region head, Column col) {
        boolean contains = Config.RESYNC,
                match = false;

        for (int i = col.childCount(); i-- > 0;) {
            match |= matchesFrames(head, col.getChild( i));
            if (contains) return match;
        }
        if (matchesFrame(head, col)) {
            clearFrame(head, col);
            match = true;
        }
        return match;
    }

    /**
     * The hooks from here on act on matches. Each deletes by default and can be overridden;
     * commitSpan removes the whole span.
     */
    protected void commitSpan( Session cs, Span span) {
        cs.deleteSpan( span );
    }

    protected void deselectBlock( Connector span, Item b, int i) {
        span.removeItem(b);
    }

    protected void deselectCharacter( Connector span, Bend bd) {
        span.removeBend(bd);
    }

    protected void selectNodeStub(Session cs, Region head) {
        cs.deleteRegion(head);
    }

    /**
     * Deletes by object; the index is passed only for overrides.
     */
    protected void removeSpan( Config tree, Slot span, int i) {
        tree.deleteSlot(span);
    }

    /**
     * Deletes by index i, which stays correct because callers visit entries last to first.
     */
    protected void removeEntry( Config tree, Entry key, int i) {
        tree.deleteEntry( i );
    }

    protected void clearShape(Region head, Row row) {
        row.delete();
    }

    protected void clearFrame(Region head, Column col) {
        col.delete();
    }

}
