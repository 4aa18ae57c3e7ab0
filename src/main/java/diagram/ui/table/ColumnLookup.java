/*
 * Port kind whose parameter names a column of the node's table.
 */
package diagram.ui.table;

import diagram.core.Kind;

public class ColumnLookup implements Kind {
    public static Column find(TableConfig c, Object parameter) {
        return TablePart.findIn(c.getTable().columns, parameter);
    }
}
