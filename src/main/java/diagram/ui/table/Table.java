/*
 * Nested rows and columns of a table node.
 */
package diagram.ui.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Table {
    /**
     * Top-level parts; each one's holder points at its list, so TablePart.delete splices that
     * part's children in here.
     */
    final List<Row> rows = new ArrayList<Row>();
    final List<Column> columns = new ArrayList<Column>();

    /** A new table starts with one row and one column. */
    public Table() {
        addRow(new Row(""));
        addColumn(new Column(""));
    }

    public int rowCount() {
        return rows.size();
    }

    /**
     * Indexes top-level rows only; nested rows are reached through their parent row.
     */
    public Row getRow(int i) {
        return rows.get(i);
    }

    public int columnCount() {
        return columns.size();
    }

    public Column getColumn(int i) {
        return columns.get(i);
    }

    /**
     * A read-only view, so later adds and deletes show through it.
     */
    public Collection getRows() {
        return Collections.unmodifiableList(rows);
    }

    public Collection getColumns() {
        return Collections.unmodifiableList(columns);
    }

    /**
     * Sets holder before adding, so deleting this row later removes it from this list.
     */
    public void addRow(Row r) {
        r.holder = rows;
        rows.add(r);
    }

    public void addColumn(Column c) {
        c.holder = columns;
        columns.add(c);
    }
}
