/*
 * Visitor of the grouping layer that puts the queued regions in the order of the visit.
 */
package app.table;

import java.util.List;
import java.util.function.Consumer;

class Collector implements Consumer {
    private final List queue;

    Collector(SelectionAction outer, List queue) {
        this.queue = queue;
    }

    public void accept(Object region) {
        if (queue.remove(region)) {
            queue.add(region);
        }
    }
}
