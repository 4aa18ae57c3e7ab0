/*
 * Immutable hit result holding an index, a value, a non-negative magnitude, an enabled flag, a
 * kind code and a scale, plus an optional segment attached afterwards.
 */
package app.table;

public class HitInfo {
    public static final byte KIND_NONE = 0;
    public static final byte KIND_PRIMARY = 1;
    public static final byte KIND_SECONDARY = 2;

    private final double value;
    private final double magnitude;
    private final double scale;
    private final int index;
    private final byte kind;
    private final boolean enabled;
    private app.geom.Segment segment;

    /**
     * Short form for hits without index or value: index 0, value 0.0, disabled and KIND_NONE.
     */
    HitInfo( final double magnitude, final double scale ) {
        this( 0, 0.0, magnitude, false, KIND_NONE, scale );
    }

    public HitInfo( final int index,
                    final double value,
                    final double magnitude,
                    final boolean enabled,
                    final byte kind,
                    final double scale ) {
        this.index = index;
        this.value = value;
        // Stored as an absolute value, so a magnitude of -3.5 reads back as 3.5.
        this.magnitude = Math.abs( magnitude );
        this.enabled = enabled;
        this.kind = kind;
        this.scale = scale;
    }

    public int getIndex() {
        return index;
    }

    public double getValue() {
        return value;
    }

    public double getMagnitude() {
        return magnitude;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public byte getKind() {
        return kind;
    }

    public double getScale() {
        return scale;
    }

    /**
     * This is the only mutable part: getSegment returns null until it has been called, and each
     * call replaces the segment.
     */
    void setSegment( final double x1, final double y1, final double x2, final double y2 ) {
        segment = new app.geom.Segment( new app.geom.Point2( x1, y1 ), new app.geom.Point2( x2, y2 ) );
    }

    app.geom.Segment getSegment() {
        return segment;
    }
}
