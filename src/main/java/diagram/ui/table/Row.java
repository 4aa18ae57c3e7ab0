/*
 * A table row, found by its name.
 */
package diagram.ui.table;

public class Row extends TablePart<Row> {
    public Row(String name) {
        super(name);
    }
}
