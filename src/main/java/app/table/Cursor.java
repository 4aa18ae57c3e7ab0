/*
 * Cursor over bends.
 */
package app.table;

import java.util.Collection;

import app.util.ItemCursor;

/**
 * Item cursor over a bend collection; bend() returns the current item cast to Bend.
 */
class Cursor extends ItemCursor {
    Cursor(Collection bends) {
        super(bends);
    }

    Bend bend() {
        return (Bend) current();
    }
}
