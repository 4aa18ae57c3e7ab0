/*
 * Collects outlines into one path.
 */
package app.table;

import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;

class PathBuilder {
    final GeneralPath path = new GeneralPath();

    void append(PathIterator it) {
        path.append(it, false);
    }
}
