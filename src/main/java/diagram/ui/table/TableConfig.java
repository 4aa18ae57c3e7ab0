/*
 * A node realizer that holds a table.
 */
package diagram.ui.table;

import app.table.Config;

public class TableConfig extends Config {
    private final Table table = new Table();

    public TableConfig(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    public Table getTable() {
        return table;
    }
}
