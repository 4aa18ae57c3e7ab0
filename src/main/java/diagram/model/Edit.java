/*
 * An edit of one region: build gives the regions that it changes, for the session to back up.
 */
package diagram.model;

import java.util.Collections;

public class Edit {
    private final Region region;

    public Edit(Region region) {
        this.region = region;
    }

    public NodeCursor build() {
        return new NodeCursor(Collections.singletonList(region));
    }
}
