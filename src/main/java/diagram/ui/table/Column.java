/*
 * A table column, found by its name.
 */
package diagram.ui.table;

public class Column extends TablePart<Column> {
    public Column(String name) {
        super(name);
    }
}
