/*
 * The two ends of one dragged segment; moving the pair moves both ends across the segment's axis.
 */
package app.table;

class SegmentPair {
    private final Handle first;
    private final Handle second;

    SegmentPair(Handle first, Handle second) {
        this.first = first;
        this.second = second;
    }

    Handle first() {
        return first;
    }

    Handle second() {
        return second;
    }

    /** Moves both ends by the offset from their press locations. */
    void move(double dx, double dy) {
        byte o = OrthogonalEdgeEditMode.classifyOrientation(this);
        first.move(dx, dy, o);
        second.move(dx, dy, o);
    }
}
