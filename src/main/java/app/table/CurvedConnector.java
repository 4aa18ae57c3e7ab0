/*
 * Extends Connector with a flag that chooses curved or straight routing, and with editing of the
 * connector's ordered list of bend points. Every change to the flag or to the bends calls
 * invalidate(), so routing and bounds are recomputed later from the new state. Hit testing walks
 * the segments in order, from the source point through each bend to the target point. Bounds and
 * intersection tests use the same walk. Loops with fewer than two bends are handed to Connector or
 * to Router.routeLoop. The serialized form is a version byte, then Connector's state, then the
 * flag.
 */
package app.table;

import app.geom.Rect;
import app.io.CorruptDataException;
import app.util.ListNode;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CurvedConnector extends Connector
{
    /** Determines if this link is curved or straight. */
    private boolean curved = false;

    /** Creates a new connector that is not curved. */
    public CurvedConnector()
    {
    }

    /**
     * Creates a new copy of <var>c</var>. The copy is curved only if
     * <var>c</var> is a curved connector that is curved.
     *
     * @param c the connector to copy.
     */
    public CurvedConnector(Connector c)
    {
        // Copies the shared connector state first; only the curved flag is handled here.
        super( c );
        if ( c instanceof CurvedConnector )
        {
            // The flag is copied only from another CurvedConnector, because a plain Connector has
            // no such state.
            curved = ( ( CurvedConnector ) c ).isCurved();
        }
        else
        {
            curved = false;
        }
    }

    /**
     * Returns a new curved connector copied from <var>conn</var>.
     *
     * @param conn the connector to copy.
     */
    @Override
    public Connector copyOf( Connector conn )
    {
        return new CurvedConnector( conn );
    }

    /**
     * If {@code c} is true, then link's rendered edge is curved; otherwise it is
     * straight.
     *
     * @param c whether the link should be curved.
     */
    public void setCurved( boolean c )
    {
        // Skipping equal values avoids calling invalidate() when nothing would change.
        if( c != curved )
        {
            curved = c;
            invalidate();
        }
    }

    /** Returns true if the connector edge is curved. */
    public boolean isCurved()
    {
        return curved;
    }

    /**
     * Creates a bend point at (<var>x</var>,<var>y</var>), links it next to
     * {@code b} and returns it; <var>f</var> specifies the direction to follow
     * the list of bend points.
     *
     * @param x the x-coordinate of location.
     * @param y the y-coordinate of location.
     * @param b the existing bend point to link the new one with.
     * @param f the direction: 0 inserts before {@code b}, otherwise after it
     */
    public Bend insertPointAfter( double x, double y, Bend b, int f )
    {
        Bend bend = new Bend( this, x, y );
        // The new bend is created with this connector as its owner before linkPoint places it in
        // the list.
        linkPoint( bend, b, f );

        return bend;
    }

    /**
     * Connect {@code b} to bend point {@code c}; <var>f</var>
     * specifies the direction to follow the list of bend points.
     *
     * @param b the bend point to be linked.
     * @param c existing bend to link with
     * @param f the direction: 0 inserts before {@code c}, otherwise after it
     */
    public void linkPoint( Bend b, Bend c, int f )
    {
        if( f == 0 )
        {
            // When c is the last bend, its node comes from lastNode() instead of a nodeOf search;
            // the size check keeps last() from running on an empty list.
            if( bends.size() > 0 && c == bends.last() )
            {
                bends.insertBefore( b, bends.lastNode() );
            }
            else
            {
                bends.insertBefore( b, bends.nodeOf( c ) );
            }

            // Invalidating after the insert makes the route and bounds be rebuilt to include the
            // new point.
            invalidate();
            return;
        }

        // Same shortcut for the first bend when inserting after it.
        if( ( bends.size() > 0 ) && ( c == bends.first() ) )
        {
            bends.insertAfter( b, bends.firstNode() );
        }
        else
        {
            bends.insertAfter( b, bends.nodeOf( c ) );
        }

        invalidate();
    }

    /**
     * Adds a new bend point to this connector at location (<var>x</var>,
     * <var>y</var>) and returns it. This bend point is placed in-between two
     * existing bend points if its coordinate is near to the segment connecting them.
     *
     * @param x the x-coordinate of added bend point.
     * @param y the y-coordinate of added bend point.
     */
    public Bend addPointAt( double x, double y )
    {
        // hitSegment returns a 1-based segment number, or 0 when no segment is within range.
        int i = hitSegment( x, y );

        // Only numbers 1 to bends.size() name the bend that ends the segment, which the point is
        // linked before. A hit on the final segment into the target (size + 1), or no hit, falls
        // through to addBend. Example: with two bends, a hit on segment 2 gives i = 2, so the
        // point is linked before bends.elementAt(1).
        if( i > 0 && i <= bends.size() )
        {
            return insertPointAfter( x, y, ( Bend ) bends.elementAt( i - 1 ), 0 );
        }
        else
        {
            return addBend( x, y );
        }
    }

    /**
     * Removes the given bend point from this connector and returns it.
     *
     * @param b the bend point to be removed.
     */
    public Bend removePoint( Bend b )
    {
        // The bend is returned even if it was not in the list, so callers can keep or reuse the
        // object.
        bends.remove( b );
        invalidate();

        return b;
    }

    /**
     * Returns the route segment number whose distance to (<var>x</var>,
     * <var>y</var>) is smaller than five units; if no segment is detected, then
     * zero is returned. The first segment starts at the source point and the
     * last segment ends at the target point.
     *
     * @param x the x-coordinate of a point near the edge.
     * @param y the y-coordinate of a point near the edge.
     */
    @Override
    public int hitSegment( double x, double y )
    {
        // A loop with fewer than two bends is routed by Connector's loop logic, so its hit test is
        // used instead of the straight segment walk.
        if( getStyle().isLoop() && bendCount() < 2 )
        {
            return super.hitSegment( x, y );
        }

        // The source and target points come from the current layout, so stale geometry is rebuilt
        // before they are read.
        if( isDirty() )
        {
            revalidate();
        }

        int segment;
        double px, py;

        Point2D p = getSourcePoint();
        px = p.getX();
        py = p.getY();
        // Segments count from 1. Segment 1 runs from the source point to the first bend.
        segment = 1;

        ListNode n = bends.firstNode();

        while( n != null )
        {
            Bend b = ( Bend ) n.value();
            double qx = b.getX();
            double qy = b.getY();

            // ptSegDistSq returns the squared distance, so comparing with 25 means a distance
            // under 5 units. The first matching segment in order wins.
            double d = Line2D.ptSegDistSq( px, py, qx, qy, x, y );

            if( d < 25 )
            {
                return segment;
            }

            px = qx;
            py = qy;
            n = n.next();
            segment++;
        }

        // The final segment joins the last bend, or the source when there are no bends, to the
        // target point.
        Point2D q = getTargetPoint();

        double d = Line2D.ptSegDistSq( px, py, q.getX(), q.getY(), x, y );

        if( d < 25 )
        {
            return segment;
        }

        return 0;
    }

    // Grows the rectangle to cover the end points, bends, paddings and visible labels.
    @Override
    Rectangle2D.Float expandBounds( Rectangle2D.Float r )
    {
        if( getStyle().isLoop() && bendCount() < 2 )
        {
            Rectangle2D.Float re = super.expandBounds( r );

            // A single loop bend may lie outside the bounds Connector computes, so it is added
            // here.
            if( bendCount() == 1 )
            {
                Bend b = bends.firstBend();
                re.add( b.getX(), b.getY() );
            }

            return re;
        }

        Point2D p = getTargetPoint();

        if( r != null )
        {
            // The rectangle starts as a 1 by 1 frame at the target point, so any earlier contents
            // of a reused r are discarded.
            r.setFrame( p.getX(), p.getY(), 1, 1 );
        }
        else
        {
            r = new Rectangle2D.Float( ( float ) p.getX(), ( float ) p.getY(),
                                       1f, 1f );
        }

        ListNode n = bends.firstNode();

        while( n != null )
        {
            Bend b = ( Bend ) n.value();
            r.add( b.getX(), b.getY() );
            n = n.next();
        }

        Padding pp = getSourcePadding();
        Padding qp = getTargetPadding();

        // The paddings grow the rectangle around the source and target shapes as well as the route
        // points.
        pp.addTo( r, getSource() );
        qp.addTo( r, getTarget() );
        double xMin = r.getX();
        double xMax = r.getX() + r.getWidth();
        double yMin = r.getY();
        double yMax = r.getY() + r.getHeight();

        for( int i = itemCount() - 1 ; i >= 0 ; i-- )
        {
            Item o = getItem(i);

            // Only visible items with text or an icon widen the bounds; empty labels are ignored.
            if( o.isVisible() && ( o.getText().length() != 0 ||
                           o.getIcon() != null ) )
            {
                Rect gb = o.getBounds();

                xMax = Math.max( ( gb.x + gb.width ), xMax );
                xMin = Math.min( gb.x, xMin );
                yMax = Math.max( ( gb.y + gb.height ), yMax );
                yMin = Math.min( gb.y, yMin );
            }
        }

        // The frame is rebuilt from the min and max values so that label boxes to the left or
        // above also move the origin.
        r.setFrame( xMin, yMin, xMax - xMin, yMax - yMin );

        return r;
    }

    /**
     * Returns true if this link intersects the area <var>a</var>;
     * <var>flag</var> stores if the labels held by the link also are
     * considered when testing the intersection.
     *
     * @param a the area to be intersected.
     * @param flag include the labels of the link in test when true.
     */
    public boolean intersects( Rectangle2D a, boolean flag )
    {
        Point2D p, q;

        // Fast reject: cached bounds are trusted only when the connector is not dirty.
        if( !isDirty() && ( ( cachedBounds != null ) &&
                !cachedBounds.intersects( a ) ) )
        {
            return false;
        }

        ListNode n = this.bends.firstNode();
        Bend b;

        if( this.bends.size() > 0 )
        {
            while( n != null )
            {
                b = ( Bend ) n.value();

                // Any bend inside the area counts as a hit, before any segment test.
                if( a.contains( b.getX(), b.getY() ) )
                {
                    return true;
                }

                n = n.next();
            }
        }

        q = getTargetPoint();

        if( a.contains( q ) )
        {
            return true;
        }

        // From here p holds the source point, which becomes the start of the segment walk below; q
        // stays at the target.
        p = getSourcePoint();

        if( a.contains( p ) )
        {
            return true;
        }

        // Label boxes are tested only when flag is true, and only for items that also count toward
        // the bounds.
        if( flag )
        {
            for( int i = itemCount() - 1 ; i >= 0 ; i-- )
            {
                Item o = getItem(i);

                if( o.isVisible() && ( o.getText().length() != 0 ||
                               o.getIcon() != null ) )
                {
                    Rect gb = o.getBounds();

                    if( a.intersects( gb.x, gb.y,
                                      gb.width, gb.height ) )
                    {
                        return true;
                    }
                }
            }
        }

        double px = p.getX();
        double py = p.getY();

        if( this.bends.size() > 0 )
        {
            n = this.bends.firstNode();

            while( n != null )
            {
                b = ( Bend ) n.value();

                // Each segment from the previous point to this bend is tested, so a segment that
                // crosses the area counts even when neither end lies in it.
                if( a.intersectsLine( px, py,
                                      b.getX(), b.getY() ) )
                {
                    return true;
                }

                px = b.getX();
                py = b.getY();
                n = n.next();
            }
        }

        // Last segment, from the final bend (or the source) to the target.
        return a.intersectsLine( px, py, q.getX(), q.getY() );
    }

    /**
     * Returns a routing style code between the two specified points
     * for the drawing.
     *
     * @param p the starting point.
     * @param q the ending point.
     */
    @Override
    protected byte routeStyle( Point2D p, Point2D q )
    {
        boolean loop = false;

        if( getStyle().isLoop() )
        {
            // A loop in a graph with no bends gets one bend placed 10 units above the source,
            // offset by the source height. This makes the next test true and routes the new bend
            // as a loop. A connector in no graph has no source and routes from its own points.
            if( bendCount() == 0 && getSource() != null )
            {
                Config c = getSource();
                Padding pp = getSourcePadding();
                addBend( pp.getX(c), pp.getY(c) - 10 -
                    c.getHeight() );

                loop = true;
            }

            if( bendCount() == 1 )
            {
                loop = true;
            }
        }

        // Loops with two or more bends are not forced into loop routing; they use the curved or
        // straight routing below.
        if( loop )
        {
            return Router.routeLoop( this, routePath, p, q );
        }

        if( curved )
        {
            return Router.routeCurved( this, routePath, p, q );
        }

        return Router.routeStraight( this, routePath, p, q );
    }

    // Appends the outline of this connector's shape to the path.
    @Override
    public void appendPath( PathBuilder path )
    {
        // A null transform takes the shape's outline in its own untransformed coordinates.
        path.append( getShape().getPathIterator( null ) );
    }

    /**
     * Writes state of this object to Java serial stream.
     *
     * @param os the output stream.
     */
    @Override
    public void writeState( ObjectOutputStream os ) throws IOException
    {
        // format version
        os.writeByte( 1 );

        // The version byte is written before Connector's state, and the flag after it; readState
        // reads them back in the same order.
        super.writeState( os );
        os.writeBoolean( curved );
    }

    /**
     * Reads state of this object from Java serial stream.
     *
     * @param in the input stream.
     */
    @Override
    public void readState( ObjectInputStream in )
        throws IOException, ClassNotFoundException
    {
        // Version 0 data has no flag, so it is read as straight. Version 1 adds the boolean. Any
        // other value throws CorruptDataException before Connector's state is read.
        int version = in.readByte();

        switch( version )
        {
            case 0:
                super.readState( in );

                curved = false;
                break;

            case 1:
                super.readState( in );
                curved = in.readBoolean();

                break;

            default:
                throw new CorruptDataException();
        }
    }
}
