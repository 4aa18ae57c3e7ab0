/*
 * Selection handler of a node realizer configuration; refreshed when a realizer is bound to it.
 */
package b.j;

import app.table.NodeRealizer;

public interface fn {
    void refresh(NodeRealizer realizer);
}
