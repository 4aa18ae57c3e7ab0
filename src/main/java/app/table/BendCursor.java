/*
 * Cursor over the bends of one connector.
 */
package app.table;

class BendCursor extends Cursor {
    BendCursor(Connector c) {
        super(c.bends.toList());
    }
}
