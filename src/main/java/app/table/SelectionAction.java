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
    private final Context context;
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
    private Map rowsBySlot, columnsBySlot, entriesBySlot;
    /**
     * Regions that already had an Edit applied in the current region pass, so each gets at most
     * one. Created after the span pass and nulled at the end of performOn.
     */
    private Set editedRegions;

    public SelectionAction() {
        this(null);
    }

    public SelectionAction(Context context) {
        super(Tools.NAME.toString());
        this.context = context;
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
    protected boolean matchesSelection(Session session, Span span) {
        return (getMask() & FLAG_2) == FLAG_2 && session.isSpanSelected(span)
                || matchesRange(session, span, true) // match at the start
                || matchesRange(session, span, false); // match at the end
    }

    /**
     * Finds the entry at the span's start (head true) or end, and tests it against that boundary
     * region.
     */
    private boolean matchesRange(Session session, Span span, boolean head) {
        Entry entry = Entry.find(session, span, head);

        return entry != null && matchesEntry(head ? span.getStart() : span.getEnd(), entry);
    }

    /**
     * Needs FLAG_64, then either the slot itself selected or the row, column or entry it maps to
     * matching. The map lookups need the maps built by buildLookup, so this holds only between
     * buildLookup and clearLookup.
     */
    protected boolean matchesSpan( Region region, Slot slot ) {
        return (getMask() & FLAG_64) == FLAG_64
                && ( slot.isSelected() // selected itself
                        || ((rowsBySlot.containsKey( slot ) && matchesShape( region, (Row) rowsBySlot.get( slot ) )) // match row
                        // match column
                                || (columnsBySlot.containsKey(slot) && matchesFrame(region, (Column ) columnsBySlot.get( slot )))
                                || (entriesBySlot.containsKey(slot) && matchesEntry(region, (Entry) entriesBySlot.get( slot ))))); 
    }

    /**
     * Besides answering, records any row match in matchFound, which later decides matchesNode for
     * table regions in exclusive mode.
     */
    protected boolean matchesShape(Region region, Row row) {
        boolean match = (getMask() & FLAG_128) == FLAG_128
                && row.isSelected();

        matchFound |= match;
        return match;
    }

    protected boolean matchesFrame(Region region, Column column) {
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
    protected boolean matchesNode(Session session, Region region) {
        int mask = getMask();

        if (session.isRegionSelected( region )) {
            if ( Tools.configOf(session, region) instanceof TableConfig) {
                return (mask & FLAG_32) == FLAG_32 && !(isExclusive() && matchFound);
            }
            Layer layer = Layer.of(session);
            boolean isGroup = layer != null && layer.isGroup( region );

            return isGroup ? (mask & FLAG_16) == FLAG_16
                    : (mask & FLAG_8) == FLAG_8;
        }
        return false;
    }

    protected boolean matchesEntry(Region region, Entry entry) {
        return (getMask() & FLAG_512) == FLAG_512 && entry.isSelected();
    }

    /**
     * The lookup maps must exist before processSelection runs and are dropped afterwards, which
     * also resets matchFound for the next region.
     */
    protected void processNode(Session session, Region region) {
        
        buildLookup( session, region );
        processSelection(session, region);
        clearLookup( session, region );
    }

    /**
     * Handles one region: edits it and its parent as needed, then clears matching rows, columns,
     * entries and slots. The region itself is deleted last, only when matchesNode held for it.
     */
    private void processSelection(Session session, Region region) {
        boolean resync = Config.RESYNC;
        Highlight parentHighlight = null;
        int i;
        Config config = Tools.configOf(session, region);
        // hasMatchInConfig must run before matchesNode, because it sets matchFound, which
        // matchesNode reads for table regions.
        boolean match = hasMatchInConfig(config, region),
                sessionMatch = matchesNode(session, region ); 
        
        // In recursive mode the parent region also gets a one-time Edit. Its highlight, if
        // enabled, is switched off for the rest of this method and restored at the end.
        if ((match || sessionMatch) && isRecursive() && session.getLayer() != null) {
            Region parent = session.getLayer().getParent(region);
            
            if ( parent != null) {
                if (editedRegions.add( parent ))
                    session.apply(new Edit(parent).build());
                parentHighlight = session.highlightsOf( parent ).getHighlight();
                if (parentHighlight != null && parentHighlight.isEnabled()) {
                    parentHighlight.setEnabled( false );
                } else {
                    parentHighlight = null;
                }
            }
        }
        if ( match ) {
            // editedRegions.add returns false for a region already edited in this pass, so no
            // second Edit is applied.
            if (editedRegions.add( region ))
                session.apply(new Edit(region).build());
            if (region.linkCount() > 0)
                session.apply( region.links() );
        }
        if ( config instanceof TableConfig) {
            Table table = ((TableConfig )config).getTable();
            i = table.rowCount();

            // Rows go from last to first through clearMatchingRows, which deletes matching rows
            // depth-first. With three rows and RESYNC off, i goes 3→2 (row 2), 2→1 (row 1); then 1
            // fails the test and row 0 is handled by the rowCount > 1 branch, which leaves the
            // rows block. A table with exactly one row falls through to the lone-row handling
            // below.
            tableLoop:
            while (true) {
                rows: {
                    firstRow: {
                        if (i-- > 1) {
                            clearMatchingRows( region, table.getRow( i ) );
                            if (resync) break firstRow;
                            continue;
                        }
                        if (table.rowCount() > 1) {
                            clearMatchingRows( region, table.getRow( 0 ) );
                            if (!resync) break rows;
                        }
                    }
                    // a lone first row: its children first, the row itself only when it has any
                    Row row = table.getRow( 0 );
                    int j = row.childCount();

                    while (true) {
                        if (j-- > 0) {
                            clearMatchingRows( region, row.getChild( j ) );
                            if (resync) break;
                            continue;
                        }
                        if (matchesShape(region, row) && row.childCount() > 0)
                            clearShape(region, row);
                        break;
                    }
                }
                // Columns follow the same pattern. With several columns, each goes to
                // clearMatchingColumns and the whole table loop ends; a single column drops through
                // to the lone-column handling.
                int k = table.columnCount();

                while (true) {
                    if (k-- > 1) {
                        clearMatchingColumns( region, table.getColumn( k ) );
                        if (resync) break;
                        continue;
                    }
                    if (table.columnCount() > 1) {
                        clearMatchingColumns( region, table.getColumn( 0 ) );
                        if (!resync) break tableLoop;
                    }
                    break;
                }
                // a lone first column: its children first, the column itself only when it has any
                Column column = table.getColumn( 0 );
                int j = column.childCount();

                while (j-- > 0) {
                    clearMatchingColumns( region, column.getChild( j ) );
                    if (resync) break tableLoop;
                }
                if (matchesFrame(region, column) && column.childCount() > 0)
                    clearFrame(region, column);
                break;
            }
        }
        // Entries are scanned from the last index down, so deleting index i never shifts an index
        // still to be visited. With entries 0..2 and entry 1 matching, deleteEntry(1) moves only
        // entry 2, which is already done.
        i = config.entryCount();
        int count;

        while (true) {
            if (i-- > 0) {
                Entry entry = config.getEntry(i);

                count = matchesEntry(region, entry) ? 1 : 0;
                if (resync) break;
                if (count != 0)
                    removeEntry(config, entry, i);
                continue;
            }
            count = config.slotCount();
            break;
        }
        // Slots are handled the same way, last first. After the loop, remove carries sessionMatch,
        // the region's own match.
        i = count;
        boolean remove;

        while (true) {
            if (i-- > 0) {
                Slot slot = config.getSlot( i );

                remove = matchesSpan(region, slot);
                if (resync) break;
                if (remove)
                    removeSpan( config, slot, i );
                continue;
            }
            remove = sessionMatch;
            break;
        }

        // The region is deleted only after its rows, columns, entries and slots were processed.
        if ( remove ) {
            selectNodeStub( session, region );
        }
        if (parentHighlight != null) {
            //do this last
            parentHighlight.setEnabled( true );
        }
    }

    /**
     * Walks every slot once and maps it by its Kind: EntryLookup slots to the entry named by their
     * parameter, and, for table configs, RowLookup and ColumnLookup slots to the row or column
     * found. A slot whose parameter resolves to nothing gets no map entry, so matchesSpan then
     * goes by the slot's own selected state.
     */
    private void buildLookup(Session session, Region region) {
        boolean resync = Config.RESYNC;
        Slot slot;
        Config config = Tools.configOf(session, region);

        // Fresh maps and a cleared matchFound for each region keep one region's matches from
        // carrying into the next.
        matchFound = false;
        rowsBySlot = new HashMap();
        columnsBySlot = new HashMap();
        entriesBySlot = new HashMap();
        if (config.slotCount() > 0) {
            boolean isTable = config instanceof TableConfig;
            TableConfig table = isTable ? (TableConfig) config : null;

            for (int i = 0, s = config.slotCount(); i < s; ++i) {
                slot = config.getSlot(i);

                Kind kind = slot.getKind();

                lookup: {
                    if (kind instanceof EntryLookup) {
                        Entry entry = EntryLookup.find( config, slot.getParameter());

                        if (entry == null) {
                            break lookup;
                        }
                        entriesBySlot.put( slot, entry );
                        if (!resync) break lookup;
                    }
                    if (isTable) {
                        if (kind instanceof RowLookup) {
                            Row row = RowLookup.find( table, slot.getParameter());

                            if (row == null) {
                                break lookup;
                            }
                            rowsBySlot.put( slot, row );
                            if (!resync) break lookup;
                        }
                        if (kind instanceof ColumnLookup) {
                            Column column = ColumnLookup.find( table, slot.getParameter());

                            if (column != null) {
                                columnsBySlot.put( slot, column );
                            }
                        }
                    }
                }
                if (resync) break;
            }
        }
    }

    private void clearLookup(Session session, Region region) {
        entriesBySlot = null;
        columnsBySlot = null;
        rowsBySlot = null;
        matchFound = false;
    }

    /**
     * Does nothing when no context resolves; otherwise refreshes the session's views after the
     * pass.
     */
    @Override
    public void actionPerformed(ActionEvent ev) {
        Context context = resolveTarget(ev);

        if (context != null) {
            performOn( context );
            context.getSession().updateViews();
        }
    }

    /**
     * Spans go first, then regions; editedRegions is created only for the region pass. Without a
     * layer, regions come in session cursor order. With one, the queue starts as a copy of the
     * session's regions and is handed to a Collector while the layer is visited from its root, and
     * processNode then runs over the queue.
     */
    public void performOn( Context context ) {
        boolean resync = Config.RESYNC;
        Session session = context.getSession();

        session.beginUpdate();
        try {
            SpanCursor cur = session.spanCursor();

            spans: {
                while (cur.ok()) {
                    selectNode( session, cur.span() );
                    cur.next();
                    if (resync) break spans;
                }
                editedRegions = new HashSet();
            }
            Layer layer = session.getLayer();

            if (layer == null) {
                NodeCursor nodes = session.regionCursor();

                while (nodes.ok()) {
                    processNode(session, nodes.region());
                    nodes.next();
                    if (resync) return;
                }
            } else {
                ArrayList queue = new ArrayList(session.getRegions());

                layer.visit(layer.getRoot(session), new Collector(this, queue ));
                for (Region region : (ArrayList<Region>) queue) {
                    processNode( session, region);
                    if (resync) return;
                }
            }
            editedRegions = null;
        } catch (Throwable t) {
            session.endUpdate();
            throw t;
        }
        session.endUpdate();
    }

    /**
     * If any bend or item would be removed, a SpanEdit is applied first and the connector is
     * fetched again, so the removals act on the connector the session holds after that edit. Items
     * are removed from the last index down, so earlier indices stay valid. The span itself goes to
     * commitSpan last, if matchesSelection holds.
     */
    protected void selectNode(Session session, Span span) {
        boolean resync = Config.RESYNC;
        int i;
        Connector connector = session.getConnector( span);

        if (hasMatch( connector, span)) {
            session.apply(new SpanEdit(span).build());
            connector = session.getConnector( span);
        }
        BendCursor bends = connector.bends();

        while (true) {
            if (bends.ok()) {
                i = matchesCharacter(span, bends.bend()) ? 1 : 0;
                if (resync) break;
                if (i != 0) {
                    deselectCharacter( connector, bends.bend());
                }
                bends.next();
                continue;
            }
            i = connector.itemCount();
            break;
        }
        boolean match;

        while (true) {
            if (i-- > 0) {
                Item item = connector.getItem(i);

                match = matchesParagraph(span, item);
                if (resync) break;
                if (match) {
                    deselectBlock( connector, item, i );
                }
                continue;
            }
            match = matchesSelection(session, span);
            break;
        }
        if (match) {
            commitSpan( session, span );
        }
    }

    protected Context resolveTarget(ActionEvent ev) {
        return Tools.contextOf(ev, context);
    }

    /**
     * Read-only check with the same bend and item predicates as selectNode, returning at the first
     * hit.
     */
    boolean hasMatch( Connector connector, Span span) {
        boolean resync = Config.RESYNC;
        int count;
        BendCursor bends = connector.bends();

        while (true) {
            if (bends.ok()) {
                count = matchesCharacter(span, bends.bend()) ? 1 : 0;
                if (resync) break;
                if (count != 0) {
                    return true;
                }
                bends.next();
                continue;
            }
            count = connector.itemCount();
            break;
        }
        if (count > 0) {
            for (int i = 0; i < connector.itemCount(); ++i) {
                boolean match = matchesParagraph( span, connector.getItem(i));
                if (resync) return match;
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
    boolean hasMatchInConfig( Config config, Region region ) {
        boolean resync = Config.RESYNC;
        int count;

        search: {
            if (config instanceof TableConfig) {
                Table table = ((TableConfig )config).getTable();
                ArrayList queue = new ArrayList();
                Row row;
                Column column;

                queue.addAll(table.getRows());
                while (true) {
                    if (!queue.isEmpty()) {
                        row = (Row) queue.remove(queue.size() - 1);
                        boolean match = matchesShape(region, row);
                        if (resync) break;
                        if (match) {
                            return true;
                        }
                        queue.addAll(row.getChildren());
                        continue;
                    }
                    queue.clear();
                    queue.addAll(table.getColumns());
                    break;
                }
                while (!queue.isEmpty()) {
                    column = (Column) queue.remove(queue.size() - 1);
                    count = matchesFrame(region, column) ? 1 : 0;
                    if (resync) break search;
                    if (count != 0) {
                        return true;
                    }
                    queue.addAll(column.getChildren());
                }
            }
            count = config.entryCount();
        }
        if (count > 0) {
            Iterator keys = config.entries();

            while (keys.hasNext()) {
                boolean match = matchesEntry(region, (Entry) keys.next());

                while (match) {
                    if (!resync) return true;
                }
            }
        }
        if (config.slotCount() > 0) {
            for (int i = 0; i < config.slotCount(); ++i) {
                boolean match = matchesSpan( region, config.getSlot( i ));
                if (resync) return match;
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
    boolean clearMatchingRows(Region region, Row row) {
        boolean resync = Config.RESYNC,
                match = false;

        for (int i = row.childCount(); i-- > 0;) {
            match |= clearMatchingRows(region, row.getChild( i ));
            if (resync) return match;
        }
        if (matchesShape(region, row)) {
            clearShape(region, row);
            match = true;
        }
        return match;
    }

    /**
     * Same post-order walk as clearMatchingRows, over a column and its child columns.
     */
    boolean clearMatchingColumns( Region region, Column col) {
        boolean resync = Config.RESYNC,
                match = false;

        for (int i = col.childCount(); i-- > 0;) {
            match |= clearMatchingColumns(region, col.getChild( i));
            if (resync) return match;
        }
        if (matchesFrame(region, col)) {
            clearFrame(region, col);
            match = true;
        }
        return match;
    }

    /**
     * The hooks from here on act on matches. Each deletes by default and can be overridden;
     * commitSpan removes the whole span.
     */
    protected void commitSpan( Session session, Span span) {
        session.deleteSpan( span );
    }

    protected void deselectBlock( Connector connector, Item item, int i) {
        connector.removeItem(item);
    }

    protected void deselectCharacter( Connector connector, Bend bend) {
        connector.removeBend(bend);
    }

    protected void selectNodeStub(Session session, Region region) {
        session.deleteRegion(region);
    }

    /**
     * Deletes by object; the index is passed only for overrides.
     */
    protected void removeSpan( Config config, Slot slot, int i) {
        config.deleteSlot(slot);
    }

    /**
     * Deletes by index i, which stays correct because callers visit entries last to first.
     */
    protected void removeEntry( Config config, Entry entry, int i) {
        config.deleteEntry( i );
    }

    protected void clearShape(Region region, Row row) {
        row.delete();
    }

    protected void clearFrame(Region region, Column col) {
        col.delete();
    }

}
