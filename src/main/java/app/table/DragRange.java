/*
 * One coordinate of a drag: where it started and where it may go. Each apply can only shorten
 * the move, to the smallest move that a segment end can follow.
 */
package app.table;

class DragRange {
    private final double start;
    private double value;

    DragRange(double start, double value) {
        this.start = start;
        this.value = value;
    }

    void apply(double delta) {
        if (Math.abs(delta) < Math.abs(value - start)) {
            value = start + delta;
        }
    }

    double value() {
        return value;
    }
}
