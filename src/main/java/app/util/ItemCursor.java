/*
 * Cursor over a snapshot of a collection: ok, current, next. Changing the collection while
 * walking does not disturb the walk.
 */
package app.util;

import java.util.Collection;

public class ItemCursor {
    private final Object[] items;
    private int index;

    public ItemCursor(Collection items) {
        this.items = items.toArray();
    }

    public boolean ok() {
        return index < items.length;
    }

    public Object current() {
        return items[index];
    }

    public void next() {
        index++;
    }
}
