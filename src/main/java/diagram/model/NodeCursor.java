/*
 * Cursor over regions.
 */
package diagram.model;

import java.util.Collection;

import app.util.ItemCursor;

public class NodeCursor extends ItemCursor {
    public NodeCursor(Collection regions) {
        super(regions);
    }

    /**
     * Casts the current item to Region; call only while ok() holds, or the indexing fails.
     */
    public Region region() {
        return (Region) current();
    }
}
