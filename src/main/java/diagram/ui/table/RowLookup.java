/*
 * Port kind whose parameter names a row of the node's table.
 */
package diagram.ui.table;

import diagram.core.Kind;

public class RowLookup implements Kind {
    public static Row find(TableConfig c, Object parameter) {
        return TablePart.findIn(c.getTable().rows, parameter);
    }
}
