/*
 * Straightens connector ends into horizontal and vertical legs, either by moving existing bends or
 * by inserting two new ones. adjustEnds and adjustEndsMode read the end's anchor point from its
 * padding and pass it to adjustEndsAtMode, which does the work and returns the orientation used.
 * adjustNeighbours instead moves one bend and realigns its neighbours. MODE_FIRST and MODE_SECOND
 * force an orientation, MODE_BOTH picks it from the larger distance, and MODE_KEEP makes the same
 * choice but only reports it without changing anything.
 */
package app.table;

class Snapper {
    static final byte MODE_KEEP = 0;
    static final byte MODE_FIRST = 1;
    static final byte MODE_SECOND = 2;
    static final byte MODE_BOTH = 3;

    private Snapper() {
    }

    static void adjustEnds( final CanvasView view, final Connector c, final boolean isSource ) {
        adjustEndsMode( view, c, isSource, MODE_BOTH );
    }

    static byte adjustEndsMode( final CanvasView view,
                                 final Connector c,
                                 final boolean isSource,
                                 final byte mode ) {

        final Padding anchor = isSource ? c.getSourcePadding() : c.getTargetPadding();
        final Config node = isSource ? c.getSourceNode() : c.getTargetNode();

        final double x = anchor.getX( node );
        final double y = anchor.getY( node );

        return adjustEndsAtMode( view, c, x, y, isSource, mode );
    }

    /**
     * Places the bend at index at (x, y) and keeps the segments touching it axis-parallel.
     */
    static void adjustNeighbours( final Connector c, final int index, double x, double y ) {
        final boolean debug = Config.DEBUG;
        // The first bend is pulled into line with the source anchor: if it lies farther away
        // horizontally than vertically it takes the anchor's y, otherwise the anchor's x.
        if ( index == 0 ) {
            final Bend start = c.getFirstBend();
            final Padding anchor = c.getSourcePadding();
            final Config src = c.getSourceNode();
            final double sx = anchor.getX( src );
            final double sy = anchor.getY( src );
            if ( Math.abs( start.getX() - sx ) > Math.abs( start.getY() - sy ) ) {
                y = sy;
                if ( debug ) {
                    x = sx;
                }
            } else {
                x = sx;
            }

        }
        // The same rule applies against the target anchor; with a single bend both blocks run in
        // turn on the same x and y.
        if ( index == c.bendCount() - 1 ) {
            final Bend end = c.getLastBend();
            Padding anchor = c.getTargetPadding();
            Config tgt = c.getTargetNode();
            double sx = anchor.getX( tgt );
            double sy = anchor.getY( tgt );

            if ( Math.abs( end.getX() - sx ) > Math.abs( end.getY() - sy ) ) {
                y = sy;
                if ( debug ) {
                    x = sx;
                }
            } else {
                x = sx;
            }

        }
        Bend bend = c.getBend( index );
        // A neighbour on a mostly vertical segment gets the new x, and one on a mostly horizontal
        // segment gets the new y. For example, prev at (0,0) with the bend at (5,50) moved to
        // (20,60) gives prev (20,0).
        if ( index > 0 ) {
            final Bend prev = c.getBend( index - 1 );
            if ( Math.abs( prev.getX() - bend.getX() ) < Math.abs( prev.getY() - bend.getY() ) ) {
                prev.setLocation( x, prev.getY() );
                if ( debug ) {
                    prev.setLocation( prev.getX(), y );
                }
            } else {
                prev.setLocation( prev.getX(), y );
            }
        }
        if ( index < c.bendCount() - 1 ) {
            final Bend next = c.getBend( index + 1 );
            if ( Math.abs( next.getX() - bend.getX() ) < Math.abs( next.getY() - bend.getY() ) ) {
                next.setLocation( x, next.getY() );
                if ( debug ) {
                    next.setLocation( next.getX(), y );
                }
            } else {
                next.setLocation( next.getX(), y );
            }
        }
        // Set last, because the neighbour tests compare against the bend's old position.
        bend.setLocation( x, y );
    }

    static void adjustEndsAt( final CanvasView view, final Connector c, final double x, final double y, final boolean isSource ) {
        adjustEndsAtMode( view, c, x, y, isSource, MODE_BOTH );
    }

    // Makes the end segment horizontal or vertical and returns the orientation that was chosen.
    static byte adjustEndsAtMode( final CanvasView view, final Connector c, double x, double y, final boolean isSource, final byte mode ) {

        // With bends, the end bend is aligned against the next bend, or against the opposite end's
        // anchor when it is the only bend.
        if ( c.bendCount() > 0 ) {
            final Bend bend = isSource ? c.getFirstBend() : c.getLastBend();
            double bx, by;

            if ( c.bendCount() > 1 && !Config.DEBUG ) {
                final Bend adjacent = c.getBend( isSource ? 1 : c.bendCount() - 2 );
                bx = adjacent.getX();
                by = adjacent.getY();
            } else {
                final Padding anchor = isSource ? c.getTargetPadding() : c.getSourcePadding();
                final Config node = isSource ? c.getTargetNode() : c.getSourceNode();
                bx = anchor.getX( node );
                by = anchor.getY( node );
            }

            final double sx = bend.getX();
            final double sy = bend.getY();

            // MODE_FIRST, or a gap wider than it is tall, moves the bend to (x, by). For example,
            // a bend at (40,10) with reference (100,30) has 60 > 20, so with end x=0 it moves to
            // (0,30).
            if ( ( MODE_FIRST == mode )
                    || ( ( MODE_SECOND != mode ) && ( Math.abs( sx - bx ) > Math.abs( sy - by ) )
            )
                    ) {

                if ( MODE_KEEP != mode ) {
                    bend.setLocation( x, by );
                }
                return MODE_FIRST;
            } else {
                if ( MODE_KEEP != mode ) {
                    bend.setLocation( bx, y );
                }
                return MODE_SECOND;
            }

        } else {

            // Without bends, the end is joined to the opposite anchor by a new two-bend step.
            final Padding anchor = isSource ? c.getTargetPadding() : c.getSourcePadding();
            final Config node = isSource ? c.getTargetNode() : c.getSourceNode();

            final double bx = anchor.getX( node );
            final double by = anchor.getY( node );

            final double dx = bx - x;
            final double dy = by - y;

            if ( ( MODE_FIRST == mode )
                    || ( ( MODE_SECOND != mode ) && ( Math.abs( dx ) > Math.abs( dy ) )
            )
                    ) {
                // No bends are added when the end already shares the anchor's y. For example, end
                // (0,0), anchor (100,30) and grid 25 give bends at (50,0) and (50,30).
                if ( MODE_KEEP != mode && ( y != by ) ) {

                    final double gx = snapToGridSpacing( view, x + ( dx * 0.5 ) );

                    // The bend nearest the source end is added first, so the order flips when the
                    // target end is adjusted.
                    if ( isSource ) {
                        c.addBend( gx, y );
                        c.addBend( gx, by );
                    } else {
                        c.addBend( gx, by );
                        c.addBend( gx, y );
                    }
                }
                return MODE_FIRST;
            } else {

                if ( MODE_KEEP != mode && ( x != bx ) ) {

                    final double gy = snapToGrid( view, y + ( dy * 0.5 ) );

                    if ( isSource ) {
                        c.addBend( x, gy );
                        c.addBend( bx, gy );
                    } else {
                        c.addBend( bx, gy );
                        c.addBend( x, gy );
                    }
                }

                return MODE_SECOND;
            }
        }
    }

    /**
     * Rounds to the nearest grid multiple, with halves going up: spacing 20 turns 37 into 40 and
     * 30 into 40. A null view or a disabled grid returns the value unchanged.
     */
    static protected double snapToGridSpacing( final CanvasView view, final double x ) {

        if ( ( view != null ) && view.isGridEnabled() ) {

            final double gs = view.getGridSpacing();
            return Math.floor( ( x / gs ) + 0.5 ) * gs;
        } else {
            return x;
        }
    }

    /**
     * Same rounding, used here for the y coordinate.
     */
    static protected double snapToGrid( final CanvasView view, final double y ) {

        if ( ( view != null ) && view.isGridEnabled() ) {

            final double gs = view.getGridSpacing();
            return Math.floor( ( y / gs ) + 0.5 ) * gs;
        } else {
            return y;
        }
    }
}
