/*
 * The ordered bends of a connector.
 */
package app.table;

import app.util.ItemList;

class BendList extends ItemList {
    Bend firstBend() {
        return (Bend) first();
    }
}
