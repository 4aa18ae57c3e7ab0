/*
 * Lets the user drag one segment of an orthogonal edge route with the mouse while every segment
 * stays axis-parallel. A left press hit-tests a bend or edge and normalizes the route with
 * simplifyRoute. Where a new segment is needed it inserts a coincident pair of bends, then records
 * the segment ends as SegmentPair objects in segmentPairs and a cursor range in dirtyBounds. Each
 * drag snaps and clamps the cursor, then moves all pairs by the offset from the press point; the
 * release does a final drag, tidies the route and deactivates. Drags and the release read the
 * pairs, press point and pending edge that the press stores, so the press must come first.
 */
package app.table;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * State here lasts for one press, drag and release cycle; deactivate removes the overlay and graph
 * listener that the press installs.
 */
public class OrthogonalEdgeEditMode extends EditMode
{

    /**
     * Connector of the edge being edited; set by a press that produced segment pairs and reset to
     * null on release or reset, so it is non-null only while a drag is in progress.
     */
    private Connector pendingEdge;

    // Segments at the route ends shorter than this are merged away
    private static final double SNAP_DISTANCE = 3.0d;
    /**
     * When set, bends created or chosen during a press are marked selected.
     */
    private boolean selectNewBends;
    /**
     * When false, a press on an end segment pairs the port-side handle instead of inserting a new
     * bend pair, unless isModifierPressed reports the current event as modified.
     */
    private boolean allowExtraBends;
    /**
     * Segment ends that move together; filled by the routing methods at press, read on every drag
     * and cleared at release. It is a raw list holding SegmentPair objects.
     */
    private List segmentPairs;
    private SegmentHelper helper;
    /**
     * When set, a press first deselects all selected bends in the view.
     */
    private boolean clearNodeSelection;
    /**
     * When set, a press first deselects all selected edges in the view.
     */
    private boolean clearEdgeSelection;
    /**
     * Every helper call below also requires a non-null helper, so clearing this flag turns off all
     * helper snapping and actions.
     */
    private boolean helperVisible;
    /**
     * Cursor position at press in world coordinates; every drag offset is measured from it, so it
     * stays fixed for the whole drag.
     */
    private app.geom.Point2 pressPoint;
    /**
     * Range the cursor may take while dragging; narrowed at press by adjustDirtyBounds so segment
     * ends at a port stay within that node, and used to clamp every drag point.
     */
    private DirtyBounds dirtyBounds;
    /**
     * When set, the release also removes bends lying inside the end nodes via trimEndBends.
     */
    private boolean removeOnRelease;
    /**
     * The latest press or drag position; cancelEditing replays it as the release point.
     */
    private double lastX;
    private double lastY;
    /**
     * Overlay added to the view on the first press and removed in deactivate; non-null means it is
     * currently installed.
     */
    private app.graph.Overlay feedbackLayer;
    /**
     * Registered for the "Graph2D" property at press and removed again in deactivate.
     */
    private PropertyChangeListener graphListener;
    /**
     * Bits tested against the event's old-style getModifiers value; the default is
     * InputEvent.CTRL_MASK.
     */
    private int modifierMask;

    private static final long constantKey = KeyNode.join(
    -6586001910819975437L,
    3213508420645481129L,
    null).advance(104835226508430L);

    public OrthogonalEdgeEditMode()
    {
        selectNewBends = true;
        allowExtraBends = true;
        segmentPairs = new ArrayList(3);
        clearNodeSelection = true;
        clearEdgeSelection = true;
        helperVisible = true;
        dirtyBounds = new DirtyBounds();
        graphListener = new GraphListener(this);
        modifierMask = InputEvent.CTRL_MASK;
    }

    public boolean isRemoveOnRelease()
    {
        return removeOnRelease;
    }

    public void setRemoveOnRelease(boolean enabled)
    {
        removeOnRelease = enabled;
    }

    public boolean isClearNodeSelection()
    {
        return clearNodeSelection;
    }

    public void setClearNodeSelection(boolean enabled)
    {
        clearNodeSelection = enabled;
    }

    public boolean isClearEdgeSelection()
    {
        return clearEdgeSelection;
    }

    public void setClearEdgeSelection(boolean enabled)
    {
        clearEdgeSelection = enabled;
    }

    public int getModifierMask()
    {
        return modifierMask;
    }

    public void setModifierMask(int mask)
    {
        modifierMask = mask;
    }

    protected boolean matchesModifierMask(MouseEvent event)
    {
        // True when any mask bit is set on the event; a null event counts as no match, so the drag
        // then snaps.
        return event != null && (event.getModifiers() & getModifierMask()) != 0;
    }

    public SegmentHelper getHelper()
    {
        // Created lazily on first use, so an override of createHelper takes effect only if nothing
        // has called getHelper yet.
        if(helper == null)
            helper = createHelper();
        return helper;
    }

    public void setHelper(SegmentHelper newHelper)
    {
        // The old helper is cleaned up before it is replaced so its results are not left showing;
        // passing null makes the next getHelper build a fresh one.
        if(helper != null)
            helper.cleanUp();
        helper = newHelper;
    }

    public boolean isHelperVisible()
    {
        return helperVisible;
    }

    public void setHelperVisible(boolean visible)
    {
        helperVisible = visible;
    }

    protected SegmentHelper createHelper()
    {
        // The default helper snaps only to other segments and to bends; node, grid, port and
        // center snapping are off.
        SegmentHelper segmentHelper = new SegmentHelper(graph);
        segmentHelper.setNodeSnapping(false);
        segmentHelper.setSegmentSnapping(true);
        segmentHelper.setGridSnapping(false);
        segmentHelper.setBendSnapping(true);
        segmentHelper.setPortSnapping(false);
        segmentHelper.setCenterSnapping(false);
        return segmentHelper;
    }

    public boolean isAllowExtraBends()
    {
        return allowExtraBends;
    }

    public void setAllowExtraBends(boolean enabled)
    {
        allowExtraBends = enabled;
    }

    public boolean isSelectNewBends()
    {
        return selectNewBends;
    }

    public void setSelectNewBends(boolean enabled)
    {
        selectNewBends = enabled;
    }

    /**
     * Starts an edit by recording the press, clearing the selection and building segment pairs for
     * the hit bend or edge. It then prepares the helper and overlay and enters dragging; a press
     * that yields no pairs deactivates the mode at once.
     */
    public void mousePressedLeft(double x, double y)
    {
        long key = constantKey ^ 0x4d49eb8db713L;
        boolean flag = Config.B;
        lastX = x;
        lastY = y;
        // pressPoint stays fixed for the whole drag, while lastX and lastY are overwritten by
        // each drag event.
        pressPoint = new app.geom.Point2(x, y);
        HitResult hit = hitTest(x, y);
        pendingEdge = null;
        // A bend hit takes priority over an edge hit; hitting neither leaves segmentPairs empty.
        Bend hitBend = hit.hitBend();
        if(isHelperVisible() && getHelper() != null)
            getHelper().initialize(graph);
        // Pairs from a previous edit are dropped so that only this press's segments move.
        segmentPairs.clear();
        label0:
        {
            if(clearNodeSelection)
            {
                Cursor bends = view().selectedBends();
                do
                {
                    if(!bends.ok())
                        break;
                    bends.bend().setSelected(false);
                    bends.next();
                    if(flag)
                        break label0;
                } while(!flag);
            }
            if(clearEdgeSelection)
            {
                app.graph.EdgeCursor edges = view().selectedEdges();
                do
                {
                    if(!edges.ok())
                        break;
                    view().setSelected(edges.edge(), false);
                    edges.next();
                    if(flag)
                        break label0;
                } while(!flag);
            }
            // Fresh bounds for each press, because adjustDirtyBounds only narrows them and earlier
            // limits would otherwise carry over.
            dirtyBounds = new DirtyBounds();
        }
        Connector connector = null;
        if(hitBend != null)
        {
            // The connector is backed up before routeToSegment changes any bends, so the stored
            // route is the one that existed before this press.
            view().backupConnectors((new app.graph.EdgeList(hitBend.getEdge())).edges());
            connector = view().getConnector(hitBend.getEdge());
            routeToSegment(dirtyBounds, connector, hitBend, segmentPairs);
        } else
        {
            app.graph.Edge hitEdge;
            if((hitEdge = hit.hitEdge()) != null)
            {
                view().backupConnectors((new app.graph.EdgeList(hitEdge)).edges());
                connector = view().getConnector(hitEdge);
                routeToPoint(dirtyBounds, connector, x, y, segmentPairs);
            }
        }
        // No pairs means nothing can be dragged, for example a bendless edge whose ends coincide
        // while extra bends are off, so the mode ends here.
        if(segmentPairs.isEmpty())
        {
            pendingEdge = null;
            deactivate();
            if(!flag)
                return;
        }
        pendingEdge = connector;
        if(getHelper() != null && isHelperVisible())
        {
            getHelper().initialize(graph);
            // Endpoint and anchor handles from both ends of every pair are gathered into sets, so
            // a bend shared by two pairs reaches prepare only once.
            Set anchorHandles = new HashSet();
            Set endpointHandles = new HashSet();
            boolean noBendHandles = true;
            Iterator iterator = segmentPairs.iterator();
            while(iterator.hasNext())
            {
                SegmentPair pair = (SegmentPair)iterator.next();
                if(pair.second() instanceof EndpointHandle)
                    endpointHandles.add(pair.second());
                else
                if(pair.second() instanceof AnchorHandle)
                    anchorHandles.add(pair.second());
                if(pair.first() instanceof EndpointHandle)
                    endpointHandles.add(pair.first());
                else
                if(pair.first() instanceof AnchorHandle)
                    anchorHandles.add(pair.first());
                if(flag)
                    break;
            }
            getHelper().prepare(pressPoint, Collections.EMPTY_SET, endpointHandles, anchorHandles, app.util.Condition.of(null));
            Iterator pairIterator = segmentPairs.iterator();
            while(pairIterator.hasNext())
            {
                SegmentPair pair = (SegmentPair)pairIterator.next();
                // Each pair is registered with the helper, and each movable BendHandle end gets an
                // action built with the pair's orientation from classifyOrientation.
                getHelper().addSegment(pair);
                byte orientation = classifyOrientation(pair);
                Handle first = pair.first();
                if(first instanceof BendHandle)
                {
                    BendHandle bendHandle = (BendHandle)first;
                    if(bendHandle.isMovable())
                    {
                        getHelper().addAction(createBendHandleAction(bendHandle, orientation));
                        noBendHandles = false;
                    }
                }
                Handle second = pair.second();
                if(second instanceof BendHandle)
                {
                    BendHandle bendHandle = (BendHandle)second;
                    if(bendHandle.isMovable())
                    {
                        getHelper().addAction(createBendHandleAction(bendHandle, orientation));
                        noBendHandles = false;
                    }
                }
                if(flag)
                    break;
            }
            // If no port-side handle can move, a single BendAction is added instead.
            if(noBendHandles)
                getHelper().addAction(new BendAction(this, Double.MAX_VALUE));
        }
        // The overlay is added only when none is installed; deactivate clears the field, so the
        // next press adds it again.
        if(feedbackLayer == null)
        {
            feedbackLayer = new FeedbackAction(this);
            view().addOverlay(feedbackLayer);
        }
        // The listener and the dragging state are set last, after the pairs exist, because drag
        // and release read those pairs.
        graph.addPropertyChangeListener("Graph2D", graphListener);
        setDragging(true);
    }

    public void cancelEditing()
    {
        // A pending press is finished as a release at the last drag position, so the same tidy-up
        // as a normal release runs.
        if(isPressed())
            mouseReleasedLeft(lastX, lastY);
    }

    /**
     * Reached only through finishEditingOf; it drops the pairs without the final drag, tidyRoute
     * or trimEndBends that a release performs.
     */
    private void resetEditState()
    {
        if(getHelper() != null && isHelperVisible())
            getHelper().cleanUp();
        setDragging(false);
        pendingEdge = null;
        segmentPairs.clear();
        deactivate();
    }

    public void deactivate()
    {
        long key = constantKey ^ 0x6503ca9b5d2cL;
        // Removing the overlay and listener here undoes what mousePressedLeft installed;
        // super.deactivate runs last.
        if(feedbackLayer != null)
        {
            view().removeOverlay(feedbackLayer);
            feedbackLayer = null;
        }
        graph.removePropertyChangeListener("Graph2D", graphListener);
        super.deactivate();
    }

    private HelperAction createBendHandleAction(BendHandle bendHandle, byte orientation)
    {
        return new BendHandleAction(this, Double.MAX_VALUE, bendHandle, orientation);
    }

    protected Connector getPendingEdge()
    {
        return pendingEdge;
    }

    /**
     * Picks the bend to drag using the current event's world position rather than the hit bend,
     * then pairs it with its neighbours or with the port handles at the route ends. Returns the
     * chosen bend, which stays the passed-in one when neither a near bend nor a positive segment
     * index applies.
     */
    protected Bend routeToSegment(DirtyBounds bounds, Connector connector, Bend bend, Collection pairs)
    {
        boolean flag = Config.B;
        double x = graph.toWorldX(currentEvent.getX());
        double y = graph.toWorldY(currentEvent.getY());
        // Normalizing first makes bend indices alternate between the two axes, which the parity
        // test below relies on.
        boolean startAxis = simplifyRoute(connector);
        Bend closest = connector.firstBend();
        double minDistance = Double.MAX_VALUE;
        // Linear scan for the bend nearest the cursor; on a tie the earlier bend wins because the
        // comparison is strict.
        for(int i = 0; i < connector.bendCount(); i++)
        {
            Bend candidate = connector.getBend(i);
            double distance = app.geom.Point2.distance(x, y, candidate.getX(), candidate.getY());
            if(distance < minDistance)
            {
                closest = candidate;
                minDistance = distance;
            }
            if(flag)
                break;
        }

        label0:
        {
            // Within 10 world units the nearest existing bend is used. Otherwise a coincident pair
            // of new bends is inserted at the bend that ends the segment under the cursor, or
            // appended when that segment is the last one.
            if(minDistance < 10D)
            {
                bend = closest;
                if(!flag)
                    break label0;
            }
            int segment = connector.segmentIndexAt(x, y);
            if(segment > 0)
            {
                if(segment > connector.bendCount() - 1)
                {
                    app.geom.Point2 point = getBendPoint(connector, connector.bendCount() - 1);
                    bend = connector.appendBend(point.getX(), point.getY());
                    connector.appendBend(connector.lastBend().getX(), connector.lastBend().getY());
                    if(flag)
                    {
                        Bend next = connector.getBend(segment);
                        bend = connector.addBend(next.getX(), next.getY(), next, 1);
                        connector.addBend(next.getX(), next.getY(), next, 1);
                    }
                } else
                {
                    Bend next = connector.getBend(segment);
                    bend = connector.addBend(next.getX(), next.getY(), next, 1);
                    connector.addBend(next.getX(), next.getY(), next, 1);
                }
            }
        }
        if(bend != null && selectNewBends)
            bend.setSelected(true);
        if(bend != null)
        {
            int index = indexOfBend(connector, bend);
            boolean hasPrevious = index > 0;
            boolean hasNext = index < connector.bendCount() - 1;
            // The parity of the bend's index, compared with the route's start flag, gives the axis
            // code of the segment before it; the segment after it gets the opposite code. Example:
            // with startAxis true, index 1 gives axis true and index 2 gives false.
            boolean axis = startAxis == (index % 2 == 1);
            boolean otherAxis = !axis;
            EndpointHandle handle = new EndpointHandle(bend, new app.geom.Point2(bend.getX(), bend.getY()), (byte)3);
            label1:
            {
                // A bend with a predecessor pairs with that bend. The first bend pairs with the
                // source port handle instead, and only in that case are the bounds narrowed to
                // keep the port inside the source node.
                if(hasPrevious)
                {
                    Bend previous = connector.getBend(index - 1);
                    EndpointHandle other = new EndpointHandle(previous, new app.geom.Point2(previous.getX(), previous.getY()), axis ? (byte)1 : (byte)2);
                    pairs.add(new SegmentPair(handle, other));
                    if(!flag)
                        break label1;
                }
                BendHandle source = new BendHandle(RouteBuilder.sourceAnchor(connector), connector.sourcePort(), getBendPoint(connector, 0), axis ? (byte)1 : (byte)2);
                adjustDirtyBounds(bounds, x, y, connector.sourceNode(), connector.sourcePort(), !axis, axis);
                pairs.add(new SegmentPair(handle, source));
            }
            // The far side works the same way: the bend pairs with the following bend, or with the
            // target port handle, narrowing the bounds for the target node.
            if(hasNext)
            {
                Bend next = connector.getBend(index + 1);
                EndpointHandle other = new EndpointHandle(next, new app.geom.Point2(next.getX(), next.getY()), otherAxis ? (byte)1 : (byte)2);
                pairs.add(new SegmentPair(handle, other));
                if(!flag)
                {
                    view().updateViews();
                    return bend;
                }
            }
            // Index bendCount()+1 maps to the target point in getBendPoint.
            BendHandle target = new BendHandle(RouteBuilder.targetAnchor(connector), connector.targetPort(), getBendPoint(connector, connector.bendCount() + 1), otherAxis ? (byte)1 : (byte)2);
            adjustDirtyBounds(bounds, x, y, connector.targetNode(), connector.targetPort(), !otherAxis, otherAxis);
            pairs.add(new SegmentPair(handle, target));
        }
        // Views are refreshed so the inserted or selected bends show before dragging starts.
        view().updateViews();
        return bend;
    }

    /**
     * Prepares a drag of the segment under (x, y) on an edge hit away from its bends. A bendless
     * edge goes to routeStraight. Otherwise the segment index decides whether an existing bend
     * moves, a coincident bend pair is inserted, or a port handle moves.
     */
    protected void routeToPoint(DirtyBounds bounds, Connector connector, double x, double y, Collection pairs)
    {
        boolean flag = Config.B;
        boolean startAxis = simplifyRoute(connector);
        if(connector.bendCount() == 0)
        {
            routeStraight(bounds, connector, x, y, pairs, startAxis);
            return;
        }
        // Segment 1 starts at the source point and segment bendCount()+1 ends at the target point;
        // indices from segmentIndexAt below 1 are treated as the first segment.
        int segment = Math.max(1, connector.segmentIndexAt(x, y));
        double snappedX = snapX(x);
        double snappedY = snapY(y);
        // The parity of the segment index, compared with the start flag, gives this segment's
        // axis, which picks the handle codes below.
        boolean axis = startAxis == (segment % 2 == 0);
        int kind = axis ? 1 : 2;
        Bend moved;
        Bend following;
        Bend preceding;
        label0:
        {
            if(segment >= 1)
            {
                // Last segment, ending at the target port.
                if(segment > connector.bendCount())
                {
                    // Two bends are appended at the same spot, lined up with the target point on
                    // one axis and with the snapped cursor on the other. The first is dragged, so
                    // the zero-length gap between them stretches into a new segment, and kind
                    // becomes 3 for that bend.
                    if(allowExtraBends || isModifierPressed(currentEvent))
                    {
                        app.geom.Point2 end = getBendPoint(connector, connector.bendCount() + 2);
                        if(!axis)
                        {
                            moved = connector.appendBend(snappedX, end.y);
                            kind = 3;
                            following = connector.appendBend(snappedX, end.y);
                            preceding = connector.getBend(indexOfBend(connector, moved) - 1);
                            if(!flag)
                                break label0;
                        }
                        moved = connector.appendBend(end.x, snappedY);
                        kind = 3;
                        following = connector.appendBend(end.x, snappedY);
                        preceding = connector.getBend(indexOfBend(connector, moved) - 1);
                        if(!flag)
                            break label0;
                    }
                    // Without extra bends, the last bend and the target port handle form the pair,
                    // and the bounds keep the target port inside its node.
                    EndpointHandle handle = new EndpointHandle(connector.lastBend(), getBendPoint(connector, connector.bendCount()), axis ? (byte)1 : (byte)2);
                    BendHandle target = new BendHandle(RouteBuilder.targetAnchor(connector), connector.targetPort(), getBendPoint(connector, connector.bendCount() + 1), axis ? (byte)1 : (byte)2);
                    adjustDirtyBounds(bounds, snappedX, snappedY, connector.targetNode(), connector.targetPort(), !axis, axis);
                    pairs.add(new SegmentPair(handle, target));
                    moved = null;
                    preceding = null;
                    following = null;
                    if(!flag)
                        break label0;
                }
                // anchor is the bend at the end of this segment; for an inner segment, bend
                // segment-2 lies at its start.
                Bend anchor = connector.getBend(segment - 1);
                // A new coincident pair is inserted next to anchor when the modifier is pressed,
                // or on the first segment when extra bends are allowed. On the first segment the
                // two new bends swap roles and anchor itself becomes the preceding neighbour.
                if(isModifierPressed(currentEvent) || segment == 1 && allowExtraBends)
                {
                    if(segment == 1)
                    {
                        app.geom.Point2 point = getBendPoint(connector, segment);
                        if(!axis)
                        {
                            following = connector.addBend(snappedX, point.y, anchor, 1);
                            kind = 3;
                            moved = connector.addBend(snappedX, point.y, anchor, 1);
                            preceding = anchor;
                            if(!flag)
                                break label0;
                        }
                        following = connector.addBend(point.x, snappedY, anchor, 1);
                        kind = 3;
                        moved = connector.addBend(point.x, snappedY, anchor, 1);
                        preceding = anchor;
                        if(!flag)
                            break label0;
                    }
                    app.geom.Point2 point = getBendPoint(connector, segment);
                    if(!axis)
                    {
                        moved = connector.addBend(snappedX, point.y, anchor, 1);
                        kind = 3;
                        following = connector.addBend(snappedX, point.y, anchor, 1);
                        preceding = connector.getBend(indexOfBend(connector, moved) - 1);
                        if(!flag)
                            break label0;
                    }
                    moved = connector.addBend(point.x, snappedY, anchor, 1);
                    kind = 3;
                    following = connector.addBend(point.x, snappedY, anchor, 1);
                    preceding = connector.getBend(indexOfBend(connector, moved) - 1);
                    if(!flag)
                        break label0;
                }
                // Without insertion, an inner segment is dragged by moving its end bend anchor,
                // paired only with the bend at its start.
                if(segment > 1)
                {
                    moved = anchor;
                    preceding = connector.getBend(segment - 2);
                    following = null;
                    if(!flag)
                        break label0;
                }
                // First segment without insertion: the first bend is paired with the source port
                // handle, and the bounds keep that port inside the source node.
                EndpointHandle handle = new EndpointHandle(connector.firstBend(), getBendPoint(connector, 1), axis ? (byte)1 : (byte)2);
                adjustDirtyBounds(bounds, snappedX, snappedY, connector.sourceNode(), connector.sourcePort(), !axis, axis);
                BendHandle source = new BendHandle(RouteBuilder.sourceAnchor(connector), connector.sourcePort(), getBendPoint(connector, 0), axis ? (byte)1 : (byte)2);
                pairs.add(new SegmentPair(handle, source));
                moved = null;
                preceding = null;
                following = null;
                if(flag)
                {
                    preceding = null;
                    moved = null;
                    following = null;
                }
            } else
            {
                preceding = null;
                moved = null;
                following = null;
            }
        }
        // The dragged bend is paired with each neighbour. The following neighbour gets the
        // opposite code from the preceding one, because consecutive segments of the route
        // alternate axes.
        if(moved != null)
        {
            EndpointHandle handle = new EndpointHandle(moved, new app.geom.Point2(moved.getX(), moved.getY()), (byte)kind);
            if(preceding != null)
            {
                EndpointHandle other = new EndpointHandle(preceding, new app.geom.Point2(preceding.getX(), preceding.getY()), axis ? (byte)1 : (byte)2);
                pairs.add(new SegmentPair(handle, other));
            }
            if(following != null)
            {
                EndpointHandle other = new EndpointHandle(following, new app.geom.Point2(following.getX(), following.getY()), axis ? (byte)2 : (byte)1);
                pairs.add(new SegmentPair(handle, other));
            }
        }
        // Every bend behind an endpoint handle in the pairs is selected, including pairs added by
        // the port branches above.
        if(selectNewBends && !pairs.isEmpty())
        {
            Iterator iterator = collectEndpoints(pairs).iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                ((Bend)iterator.next()).setSelected(true);
                if(flag)
                    return;
            } while(!flag);
        }
        view().updateViews();
    }

    /**
     * Handles a press on an edge without bends. With extra bends off and no modifier, both port
     * handles are paired so the whole straight edge moves sideways. Otherwise four bends are
     * appended to carve out a segment through the cursor.
     */
    private void routeStraight(DirtyBounds bounds, Connector connector, double x, double y, Collection pairs, boolean startAxis)
    {
        app.geom.Point2 source = getBendPoint(connector, 0);
        app.geom.Point2 target = getBendPoint(connector, 1);
        double dx = source.x - target.x;
        double dy = source.y - target.y;
        if(!allowExtraBends && !isModifierPressed(currentEvent))
        {
            // Ends that differ in x make the edge move vertically, so the y bounds are narrowed
            // for both nodes; if only y differs, the x bounds are narrowed. When both ends
            // coincide nothing is added and the pairs stay empty.
            if(dx != 0.0D)
            {
                adjustDirtyBounds(bounds, x, y, connector.sourceNode(), connector.sourcePort(), true, false);
                adjustDirtyBounds(bounds, x, y, connector.targetNode(), connector.targetPort(), true, false);
                BendHandle sourceHandle = new BendHandle(RouteBuilder.sourceAnchor(connector), connector.sourcePort(), getBendPoint(connector, 0), (byte)2);
                BendHandle targetHandle = new BendHandle(RouteBuilder.targetAnchor(connector), connector.targetPort(), getBendPoint(connector, 1), (byte)2);
                pairs.add(new SegmentPair(sourceHandle, targetHandle));
                return;
            }
            if(dy != 0.0D)
            {
                adjustDirtyBounds(bounds, x, y, connector.sourceNode(), connector.sourcePort(), false, true);
                adjustDirtyBounds(bounds, x, y, connector.targetNode(), connector.targetPort(), false, true);
                BendHandle sourceHandle = new BendHandle(RouteBuilder.sourceAnchor(connector), connector.sourcePort(), getBendPoint(connector, 0), (byte)1);
                BendHandle targetHandle = new BendHandle(RouteBuilder.targetAnchor(connector), connector.targetPort(), getBendPoint(connector, 1), (byte)1);
                pairs.add(new SegmentPair(sourceHandle, targetHandle));
                return;
            }
            return;
        }
        Bend first;
        Bend second;
        label0:
        {
            // The detour runs across the edge's dominant direction. Example: source (0,0), target
            // (100,0) and cursor (40,20) give midpoints 20 and 70 and bends (20,0), (20,20),
            // (70,20), (70,0); the middle pair (20,20)-(70,20) is the segment dragged.
            if(Math.abs(dx) > Math.abs(dy))
            {
                double sourceMiddle = (source.x + x) * 0.5D;
                double targetMiddle = (target.x + x) * 0.5D;
                connector.appendBend(sourceMiddle, source.y);
                first = connector.appendBend(sourceMiddle, y);
                second = connector.appendBend(targetMiddle, y);
                connector.appendBend(targetMiddle, target.y);
                if(!Config.B)
                    break label0;
            }
            double sourceMiddle = (source.y + y) * 0.5D;
            double targetMiddle = (target.y + y) * 0.5D;
            connector.appendBend(source.x, sourceMiddle);
            first = connector.appendBend(x, sourceMiddle);
            second = connector.appendBend(x, targetMiddle);
            connector.appendBend(target.x, targetMiddle);
        }
        // Only the two middle bends are paired; the two outer bends stay where they are.
        EndpointHandle firstHandle = new EndpointHandle(first, new app.geom.Point2(first.getX(), first.getY()), startAxis ? (byte)2 : (byte)1);
        EndpointHandle secondHandle = new EndpointHandle(second, new app.geom.Point2(second.getX(), second.getY()), startAxis ? (byte)2 : (byte)1);
        pairs.add(new SegmentPair(firstHandle, secondHandle));
        if(selectNewBends)
        {
            first.setSelected(true);
            second.setSelected(true);
        }
        view().updateViews();
    }

    /**
     * Narrows the cursor range so that a port-side segment end, which moves with the cursor, stays
     * within the node. Example: node y 100, height 40, port y 120 and cursor y 130 give offset 10,
     * so the cursor may move from 110 to 150 and the port stays between 100 and 140. The max and
     * min with the current limits mean the bounds only ever shrink.
     */
    private void adjustDirtyBounds(DirtyBounds bounds, double x, double y, Config node, Padding port, boolean adjustY, boolean adjustX)
    {
        double offsetY = 0.0D;
        double offsetX = 0.0D;
        if(adjustY)
        {
            offsetY = y - port.getY(node);
            bounds.setMinY(Math.max(bounds.getMinY(), node.getY() + offsetY));
            bounds.setMaxY(Math.min(bounds.getMaxY(), node.getY() + node.getHeight() + offsetY));
        }
        if(adjustX)
        {
            offsetX = x - port.getX(node);
            bounds.setMinX(Math.max(bounds.getMinX(), node.getX() + offsetX));
            bounds.setMaxX(Math.min(bounds.getMaxX(), node.getX() + node.getWidth() + offsetX));
        }
    }

    /**
     * Returns the distinct bends behind EndpointHandle ends of the pairs as a HashSet, so
     * iteration order is unspecified; port-side BendHandle ends are not included.
     */
    private Collection collectEndpoints(Collection pairs)
    {
        boolean flag = Config.B;
        HashSet bends = new HashSet();
        for(Iterator iterator = pairs.iterator(); iterator.hasNext();)
        {
            SegmentPair pair = (SegmentPair)iterator.next();
            if(pair.second() instanceof EndpointHandle)
                bends.add(((EndpointHandle)pair.second()).bend());
            if(!(pair.first() instanceof EndpointHandle))
                continue;
            bends.add(((EndpointHandle)pair.first()).bend());
            if(flag)
                break;
        }

        return bends;
    }

    /**
     * Searches the connector's bends by identity and returns -1 when the bend is absent.
     */
    private int indexOfBend(Connector connector, Bend bend)
    {
        boolean flag = Config.B;
        int i = 0;
        do
        {
            if(i >= connector.bendCount())
                break;
            if(connector.getBend(i) == bend)
                return i;
            i++;
            if(flag)
                break;
        } while(true);
        return -1;
    }

    /**
     * Holding the mask modifier turns helper snapping off for this drag step.
     */
    public void mouseDraggedLeft(double x, double y)
    {
        lastX = x;
        lastY = y;
        dragSegments(x, y, !matchesModifierMask(lastDragEvent));
    }

    /**
     * Computes the allowed cursor position and moves all pairs by its offset from the press point.
     * The point is grid-snapped through snapX and snapY and clamped to dirtyBounds; with a visible
     * helper and snap set, the helper's result is clamped again. The per-pair BendDrag checks run
     * only when no visible helper is present.
     */
    private void dragSegments(double px, double py, boolean snap)
    {
        boolean flag = Config.B;
        // After a press that produced no pairs, only the helper's results are hidden.
        if(segmentPairs.isEmpty())
        {
            if(getHelper() != null && isHelperVisible())
                getHelper().hideResults();
            return;
        }
        double x = snapX(px);
        double y = snapY(py);
        Point2D.Double point = new Point2D.Double(x, y);
        dirtyBounds.clamp(point);
        x = point.x;
        y = point.y;
        boolean valid = true;
        label0:
        {
            if(getHelper() != null && isHelperVisible())
            {
                if(snap)
                {
                    app.geom.Point2 snapped = getHelper().snap(new app.geom.Point2(x, y));
                    double snappedX = snapped.x;
                    double snappedY = snapped.y;
                    Point2D.Double snappedPoint = new Point2D.Double(snappedX, snappedY);
                    dirtyBounds.clamp(snappedPoint);
                    x = snappedPoint.x;
                    y = snappedPoint.y;
                    if(!flag)
                        break label0;
                }
                getHelper().hideResults();
                if(!flag)
                    break label0;
            }
            double dx = x - pressPoint.x;
            double dy = y - pressPoint.y;
            // BendDrag collects the constraints; any rejection or invalid state stops the loop and
            // the move is skipped.
            BendDrag drag = new BendDrag(pressPoint, x, y);
            Iterator iterator = segmentPairs.iterator();
            label1:
            while(iterator.hasNext())
            {
                SegmentPair pair = (SegmentPair)iterator.next();
                byte orientation = classifyOrientation(pair);
                app.geom.Point2 firstTarget = null;
                Handle first = pair.first();
                if(first instanceof BendHandle && ((BendHandle)first).isMovable())
                {
                    firstTarget = ((BendHandle)first).moved(dx, dy);
                    // The bounds are in cursor coordinates, so the handle's target is shifted back
                    // by the handle's offset from the press point before the test.
                    app.geom.Point2 check = offsetPoint(firstTarget, first.getLocation(), orientation);
                    if(!dirtyBounds.contains(check.getX(), check.getY()))
                    {
                        drag.reject();
                        if(!flag)
                            break;
                    }
                }
                app.geom.Point2 secondTarget = null;
                Handle second = pair.second();
                if(second instanceof BendHandle && ((BendHandle)second).isMovable())
                {
                    secondTarget = ((BendHandle)second).moved(dx, dy);
                    app.geom.Point2 check = offsetPoint(secondTarget, second.getLocation(), orientation);
                    if(!dirtyBounds.contains(check.getX(), check.getY()))
                    {
                        drag.reject();
                        if(!flag)
                            break;
                    }
                }
                if(firstTarget != null)
                {
                    if(secondTarget != null)
                    {
                        // With both ends movable, a horizontal pair (0) must keep equal y and its
                        // averaged y delta constrains yRange; a vertical pair (1) does the same
                        // for x. Example at zoom 1: targets at y 50.0 and 50.05 pass, while 50.0
                        // and 50.2 reject.
                        switch(orientation)
                        {
                        case 0:
                        {
                            if(!isWithinTolerance(firstTarget.getY(), secondTarget.getY()))
                            {
                                drag.reject();
                                if(!flag)
                                    break label1;
                            }
                            app.geom.Point2 firstLocation = first.getLocation();
                            app.geom.Point2 secondLocation = second.getLocation();
                            drag.yRange.apply((firstTarget.getY() - firstLocation.getY() + secondTarget.getY() - secondLocation.getY()) * 0.5D);
                            if(!drag.isValid())
                                break label1;
                            break;
                        }
                        case 1:
                        {
                            if(!isWithinTolerance(firstTarget.getX(), secondTarget.getX()))
                            {
                                drag.reject();
                                if(!flag)
                                    break label1;
                            }
                            app.geom.Point2 firstLocation = first.getLocation();
                            app.geom.Point2 secondLocation = second.getLocation();
                            drag.xRange.apply((firstTarget.getX() - firstLocation.getX() + secondTarget.getX() - secondLocation.getX()) * 0.5D);
                            if(!drag.isValid())
                                break label1;
                            break;
                        }
                        default:
                            break;
                        }
                        if(!flag)
                            continue;
                    }
                    // With only one end movable, that end's own delta constrains the drag along
                    // the pair's orientation.
                    app.geom.Point2 firstLocation = first.getLocation();
                    drag.constrain(firstTarget.getX() - firstLocation.getX(), firstTarget.getY() - firstLocation.getY(), orientation);
                    if(drag.isValid())
                        continue;
                    break;
                }
                if(secondTarget == null)
                    continue;
                app.geom.Point2 secondLocation = second.getLocation();
                drag.constrain(secondTarget.getX() - secondLocation.getX(), secondTarget.getY() - secondLocation.getY(), orientation);
                if(!drag.isValid())
                    break;
            }
            // The final cursor comes from the drag ranges, which the constraints may have
            // adjusted.
            valid = drag.isValid();
            x = drag.xRange.value();
            y = drag.yRange.value();
        }
        if(valid)
        {
            // The offset passed is the total from pressPoint, not an increment since the previous
            // event.
            moveSegments(x - pressPoint.x, y - pressPoint.y, segmentPairs);
            view().updateViews();
        }
    }

    /**
     * Maps a handle's target into cursor coordinates for the bounds test. Example: a horizontal
     * pair with press y 130, handle at y 120 and target y 125 gives check y 135; orientation -1
     * leaves the point unchanged.
     */
    private app.geom.Point2 offsetPoint(app.geom.Point2 point, app.geom.Point2 location, byte orientation)
    {
        switch(orientation)
        {
        case 0:
            return new app.geom.Point2(point.getX(), point.getY() + pressPoint.y - location.getY());

        case 1:
            return new app.geom.Point2(point.getX() + pressPoint.x - location.getX(), point.getY());
        }
        return point;
    }

    /**
     * The 0.1 limit is scaled by the zoom above 1: at zoom 4 a difference of 0.02 gives 0.08 and
     * passes, while 0.03 gives 0.12 and fails. Below zoom 1 the factor stays 1.
     */
    private boolean isWithinTolerance(double first, double second)
    {
        return Math.abs(first - second) * Math.max(1.0D, graph.getZoom()) <= 0.1D;
    }

    /**
     * Returns 1 when both ends share x, 0 when they share y, otherwise -1. Coincident ends get 1
     * or 0 only when their vertical or horizontal owners differ, so a zero-length pair can still
     * get an axis.
     */
    static byte classifyOrientation(SegmentPair pair)
    {
        Handle first = pair.first();
        Handle second = pair.second();
        double dx = first.getLocation().x - second.getLocation().x;
        double dy = first.getLocation().y - second.getLocation().y;
        if(dx == 0.0D && (dy != 0.0D || first.getVerticalOwner() != second.getVerticalOwner()))
            return 1;
        if(dy == 0.0D && (dx != 0.0D || first.getHorizontalOwner() != second.getHorizontalOwner()))
            return 0;
        return -1;
    }

    /**
     * The same offset is applied to every pair, in list order.
     */
    private void moveSegments(double dx, double dy, List pairs)
    {
        boolean flag = Config.B;
        int i = 0;
        do
        {
            if(i >= pairs.size())
                break;
            ((SegmentPair)pairs.get(i)).move(dx, dy);
            i++;
            if(flag)
                break;
        } while(true);
    }

    /**
     * Finishes an edit: super runs first, then one last constrained drag at the release point and
     * helper cleanup. After that onBendPlaced is called for each dragged bend, the edited route is
     * tidied and optionally trimmed, and the mode deactivates.
     */
    public void mouseReleasedLeft(double x, double y)
    {
        boolean flag = Config.B;
        super.mouseReleasedLeft(x, y);
        dragSegments(x, y, !matchesModifierMask(lastReleaseEvent));
        if(getHelper() != null && isHelperVisible())
            getHelper().cleanUp();
        // onBendPlaced receives each bend once, in HashSet order.
        for(Iterator iterator = collectEndpoints(segmentPairs).iterator(); iterator.hasNext();)
        {
            Bend bend = (Bend)iterator.next();
            onBendPlaced(bend, bend.getX(), bend.getY());
            if(flag)
                return;
        }

        if(pendingEdge != null)
        {
            // tidyRoute removes bends the drag left coincident, such as an inserted pair that was
            // never pulled apart.
            tidyRoute(pendingEdge);
            if(removeOnRelease)
                trimEndBends(pendingEdge);
            pendingEdge = null;
        }
        segmentPairs.clear();
        setDragging(false);
        deactivate();
    }

    /**
     * A right release ends the edit exactly like a left one.
     */
    public void mouseReleasedRight(double x, double y)
    {
        mouseReleasedLeft(x, y);
    }

    /**
     * Maps a route point index to a location: 0 and below give the source point, 1 to bendCount
     * give bend index-1, and anything above gives the target point. Example with 2 bends: index 2
     * is the second bend and 3 is the target. The edge's graph must be a Router.
     */
    private static app.geom.Point2 getBendPoint(Connector connector, int index)
    {
        Router router = (Router)connector.getEdge().getGraph();
        if(index < 1)
            return router.sourcePointOf(connector.getEdge());
        if(index > connector.bendCount())
            return router.targetPointOf(connector.getEdge());
        Bend bend = connector.getBend(index - 1);
        return new app.geom.Point2(bend.getX(), bend.getY());
    }

    /**
     * Rewrites a connector's bends into an axis-parallel route and returns a flag that callers
     * compare with segment-index parity to tell each segment's axis. Routes with locked bends, or
     * without an edge or graph, are left alone and return false. count tracks the number of route
     * points, which is the bends plus the two ends.
     */
    public static boolean simplifyRoute(Connector connector)
    {
        boolean flag = Config.B;
        if(connector.lockedBendCount() > 0 || connector.getEdge() == null || connector.getEdge().getGraph() == null)
            return false;
        sanitizeRoute(connector);
        int count = removeRedundantBends(connector, connector.bendCount() + 2);
        if(connector.getEdge().isSelfLoop())
        {
            // Self-loops get fixed shapes. With no bends, coincident or same-y ends return true
            // and same-x ends return false; otherwise one bend at (start.x, end.y) is inserted.
            if(count == 2)
            {
                app.geom.Point2 start = getBendPoint(connector, 0);
                app.geom.Point2 end = getBendPoint(connector, 1);
                if(samePoint(start, end))
                    return true;
                if(start.x == end.x)
                    return false;
                if(start.y == end.y)
                    return true;
                connector.insertBend(start.x, end.y);
                return false;
            }
            // With one bend, the bend is moved to share a coordinate with the start, and a second
            // bend is appended to reach the end along the other axis.
            if(count == 3)
            {
                app.geom.Point2 start = getBendPoint(connector, 0);
                app.geom.Point2 middle = getBendPoint(connector, 1);
                app.geom.Point2 end = getBendPoint(connector, 2);
                double dx = middle.x - start.x;
                double dy = middle.y - start.y;
                if(Math.abs(dx) < Math.abs(dy))
                {
                    connector.getBend(0).setLocation(start.x, middle.y);
                    connector.appendBend(end.x, middle.y);
                    return false;
                }
                connector.getBend(0).setLocation(middle.x, start.y);
                connector.appendBend(middle.x, end.y);
                return true;
            }
        }
        // Bends closer than SNAP_DISTANCE to the target are dropped, always keeping at least one
        // bend. Example: with the target at (100,50), a last bend at (101,50) is 1 unit away and
        // removed.
        if(count > 2)
        {
            app.geom.Point2 end = getBendPoint(connector, count - 1);
            double length = app.geom.Point2.distanceBetween(getBendPoint(connector, count - 2), end);
            while(length < SNAP_DISTANCE && count > 2)
            {
                connector.removeBend(connector.lastBend());
                count--;
                length = app.geom.Point2.distanceBetween(getBendPoint(connector, count - 2), end);
                if(flag)
                    break;
            }
        }
        // The same pruning applies at the source end, measured from the source point.
        if(count > 2)
        {
            app.geom.Point2 start = getBendPoint(connector, 0);
            double length = app.geom.Point2.distanceBetween(getBendPoint(connector, 1), start);
            while(length < SNAP_DISTANCE && count > 2)
            {
                connector.removeBend(connector.firstBend());
                count--;
                length = app.geom.Point2.distanceBetween(getBendPoint(connector, 1), start);
                if(flag)
                    break;
            }
        }
        // The flag tells whether the segment into the next bend is made vertical. The first
        // segment keeps its dominant direction, so the flag starts true when it is not mostly
        // horizontal, and the returned start flag is its negation: true for a horizontal start.
        app.geom.Point2 previous = getBendPoint(connector, 0);
        app.geom.Point2 next = getBendPoint(connector, 1);
        app.geom.Vector2 segment = new app.geom.Vector2(next, previous);
        boolean horizontal = !(Math.abs(segment.getDx()) > Math.abs(segment.getDy()));
        boolean startAxis = !horizontal;
        // The first bend is aligned with the source on one coordinate, then the flag flips for the
        // next segment.
        if(count > 2)
        {
            Bend bend = connector.firstBend();
            if(horizontal)
            {
                bend.setLocation(previous.x, bend.getY());
                if(flag)
                    bend.setLocation(bend.getX(), previous.y);
            } else
            {
                bend.setLocation(bend.getX(), previous.y);
            }
            previous = new app.geom.Point2(bend.getX(), bend.getY());
            horizontal = !horizontal;
        }
        // Make every following segment alternate between horizontal and vertical
        for(int i = 1; i < connector.bendCount(); i++)
        {
            // Each remaining bend is checked against the previous point. No change along the
            // expected axis makes the previous bend redundant, so it is removed and the index
            // steps back; a segment dominant along the wrong axis gets an extra bend. Finally the
            // bend takes the previous point's x or y, alternating with each bend.
            Bend bend = connector.getBend(i);
            app.geom.Point2 location = new app.geom.Point2(bend.getX(), bend.getY());
            segment = new app.geom.Vector2(location, previous);
            label0:
            {
                if(segment.getDy() == 0.0D && horizontal || segment.getDx() == 0.0D && !horizontal)
                {
                    connector.removeBend(connector.getBend(i - 1));
                    previous = location;
                    count--;
                    i--;
                    if(!flag)
                        break label0;
                }
                if((Math.abs(segment.getDx()) > Math.abs(segment.getDy())) == horizontal)
                {
                    Bend inserted = connector.addBend(0.0D, 0.0D, bend, 1);
                    i++;
                    count++;
                    if(horizontal)
                    {
                        inserted.setLocation(previous.x, bend.getY());
                        if(flag)
                            inserted.setLocation(bend.getX(), previous.y);
                    } else
                    {
                        inserted.setLocation(bend.getX(), previous.y);
                    }
                    previous = new app.geom.Point2(bend.getX(), bend.getY());
                    horizontal = !horizontal;
                }
                if(horizontal)
                {
                    bend.setLocation(previous.x, bend.getY());
                    if(flag)
                        bend.setLocation(bend.getX(), previous.y);
                } else
                {
                    bend.setLocation(bend.getX(), previous.y);
                }
                previous = new app.geom.Point2(bend.getX(), bend.getY());
                horizontal = !horizontal;
            }
            if(flag)
                break;
        }
        // Points count-2 and count-1 are the last bend and the target, so this examines the final
        // segment.
        previous = getBendPoint(connector, count - 2);
        next = getBendPoint(connector, count - 1);
        segment = new app.geom.Vector2(next, previous);
        if(segment.getDy() == 0.0D && horizontal || segment.getDx() == 0.0D && !horizontal && count > 2)
        {
            // With a single bend whose two segments point the same way (positive dot product), a
            // duplicate of that bend is appended and the method returns early; otherwise the last
            // bend is removed.
            if(count == 3)
            {
                app.geom.Point2 start = getBendPoint(connector, count - 3);
                app.geom.Vector2 firstSegment = new app.geom.Vector2(start, previous);
                if(firstSegment.getDy() * segment.getDy() + firstSegment.getDx() * segment.getDx() > 0.0D)
                {
                    connector.appendBend(previous.getX(), previous.getY());
                    count++;
                    return startAxis;
                }
            }
            connector.removeBend(connector.lastBend());
            count--;
            previous = getBendPoint(connector, count - 2);
            segment = new app.geom.Vector2(next, previous);
        }
        double lastLength = segment.length();
        // Trailing segments shorter than SNAP_DISTANCE are merged away, flipping the flag each
        // time; this loop may remove every bend.
        while(lastLength < SNAP_DISTANCE && connector.bendCount() > 0)
        {
            connector.removeBend(connector.lastBend());
            count--;
            previous = getBendPoint(connector, count - 2);
            next = getBendPoint(connector, count - 1);
            segment = new app.geom.Vector2(next, previous);
            lastLength = segment.length();
            horizontal = !horizontal;
            if(flag)
                break;
        }
        // With no bends left and the ends not aligned, a Z-shaped pair is appended through the
        // midpoint. Example: source (0,0) and target (100,20) have |dy| < |dx|, so the middle y is
        // 10, the bends are (0,10) and (100,10), and false is returned.
        if(connector.bendCount() == 0)
        {
            if(previous.x != next.x && previous.y != next.y)
            {
                if(Math.abs(segment.getDy()) < Math.abs(segment.getDx()))
                {
                    double middle = (previous.y + next.y) * 0.5D;
                    connector.appendBend(previous.x, middle);
                    connector.appendBend(next.x, middle);
                    count++;
                    return false;
                }
                double middle = (previous.x + next.x) * 0.5D;
                connector.appendBend(middle, previous.y);
                connector.appendBend(middle, next.y);
                count++;
                return true;
            }
            return startAxis;
        }
        // Otherwise the last bend is moved so that the final segment reaches the target along a
        // single axis.
        if(segment.getDx() != 0.0D && segment.getDy() != 0.0D)
        {
            if(!horizontal)
            {
                connector.lastBend().setLocation(previous.x, next.getY());
                if(!flag)
                    return startAxis;
            }
            connector.lastBend().setLocation(next.getX(), previous.y);
        }
        return startAxis;
    }

    /**
     * NaN end points are reset to the origin and bends with a NaN coordinate are removed, so later
     * distance and alignment math sees only numbers.
     */
    private static void sanitizeRoute(Connector connector)
    {
        boolean flag = Config.B;
        app.geom.Point2 source = connector.getSourcePoint();
        if(Double.isNaN(source.getX()) || Double.isNaN(source.getY()))
            connector.setSourcePoint(app.geom.Point2.ORIGIN);
        if(connector.bendCount() > 0)
        {
            Cursor cursor = connector.bends();
            do
            {
                if(!cursor.ok())
                    break;
                Bend bend = cursor.bend();
                if(Double.isNaN(bend.getX()) || Double.isNaN(bend.getY()))
                    connector.removeBend(bend);
                cursor.next();
            } while(!flag);
        }
        app.geom.Point2 target = connector.getTargetPoint();
        if(Double.isNaN(target.getX()) || Double.isNaN(target.getY()))
            connector.setTargetPoint(app.geom.Point2.ORIGIN);
    }

    /**
     * count is the number of route points (bends + 2). Each bend equal to the point before it is
     * removed and the index steps back so runs of duplicates collapse; the target is compared
     * separately. Example: source (0,0), bends (0,0) and (5,0), target (5,0): the first bend goes,
     * then the last, and 2 is returned.
     */
    public static int removeRedundantBends(Connector connector, int count)
    {
        boolean flag = Config.B;
        if(connector.lockedBendCount() > 0 || connector.getEdge() == null || connector.getEdge().getGraph() == null)
            return count;
        for(int j = 1; j < count - 1; j++)
        {
            if(samePoint(getBendPoint(connector, j), getBendPoint(connector, j - 1)))
            {
                connector.removeBend(connector.getBend(j - 1));
                count--;
                j--;
            }
            if(flag)
                break;
        }

        // The last bend is removed if it equals the target; index count-3 is that last bend.
        if(count > 2)
            if(samePoint(getBendPoint(connector, count - 1), getBendPoint(connector, count - 2)))
            {
                connector.removeBend(connector.getBend(count - 3));
                count--;
            }
        return count;
    }

    /**
     * Hook called on release for each dragged bend with its final position; it does nothing here.
     */
    protected void onBendPlaced(Bend bend, double x, double y)
    {
    }

    /**
     * Removes bends lying on the source point from the front and bends lying on the target point
     * from the back, then interior coincident pairs. Locked or detached routes are left unchanged.
     */
    protected void tidyRoute(Connector connector)
    {
        boolean flag = Config.B;
        if(connector.lockedBendCount() > 0 || connector.getEdge() == null || connector.getEdge().getGraph() == null)
            return;
        while(connector.bendCount() > 0 && samePoint(getBendPoint(connector, 0), getBendPoint(connector, 1)))
        {
            connector.removeBend(connector.firstBend());
            if(flag)
                break;
        }
        while(connector.bendCount() > 0 && samePoint(getBendPoint(connector, connector.bendCount()), getBendPoint(connector, connector.bendCount() + 1)))
        {
            connector.removeBend(connector.lastBend());
            if(flag)
                break;
        }
        // Two coinciding bends inside the route are removed together
        for(int j = 1; j < connector.bendCount(); j++)
        {
            // In an alternating route the zero-length segment between these two bends joins two
            // segments on the same axis, so both bends go. The higher index is removed first so
            // that j-1 still names the other bend, and j steps back to recheck the new neighbour.
            if(samePoint(getBendPoint(connector, j), getBendPoint(connector, j + 1)))
            {
                connector.removeBend(connector.getBend(j));
                connector.removeBend(connector.getBend(j - 1));
                j--;
            }
            if(flag)
                break;
        }
    }

    /**
     * Trims the end bends of each given edge's connector, in the collection's iteration order.
     */
    static void applyRoutes(Router router, Collection edges)
    {
        boolean flag = Config.B;
        for(Iterator iterator = edges.iterator(); iterator.hasNext();)
        {
            trimEndBends(router.getConnector((app.graph.Edge)iterator.next()));
            if(flag)
                break;
        }
    }

    /**
     * Bends inside the source node are absorbed from the front: the source location moves to the
     * bend, which is then removed. This stops at a bend outside the node, when only locked bends
     * remain, or when a removal fails; the target end works the same way from the back.
     */
    static void trimEndBends(Connector connector)
    {
        Router router = connector.getRouter();
        if(connector.bendCount() > 0 && connector.getEdge() != null && connector.getEdge().getGraph() != null)
        {
            app.graph.Edge edge = connector.getEdge();
            Config source = connector.sourceNode();
            while(connector.bendCount() > connector.lockedBendCount() && source.contains(connector.firstBend().getX(), connector.firstBend().getY()))
            {
                router.setSourceLocation(edge, connector.firstBend().getLocation());
                if(connector.removeBend(connector.firstBend()) == null)
                    break;
            }
            Config target = connector.targetNode();
            do
            {
                if(connector.bendCount() <= connector.lockedBendCount() || !target.contains(connector.lastBend().getX(), connector.lastBend().getY()))
                    return;
                router.setTargetLocation(edge, connector.lastBend().getLocation());
            } while(null != connector.removeBend(connector.lastBend()));
        }
    }

    /**
     * Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
     */
    private static boolean samePoint(app.geom.Point2 first, app.geom.Point2 second)
    {
        return first == second || Double.compare(first.getX(), second.getX()) == 0 && Double.compare(first.getY(), second.getY()) == 0;
    }

    /**
     * These static accessors give other code in app.table access to a mode's private edit state.
     */
    static app.graph.Overlay getFeedbackLayerOf(OrthogonalEdgeEditMode mode)
    {
        return mode.feedbackLayer;
    }

    static app.graph.Overlay setFeedbackLayerOf(OrthogonalEdgeEditMode mode, app.graph.Overlay overlay)
    {
        mode.feedbackLayer = overlay;
        return overlay;
    }

    static DirtyBounds getDragBoundsOf(OrthogonalEdgeEditMode mode)
    {
        return mode.dirtyBounds;
    }

    static Connector getPendingEdgeOf(OrthogonalEdgeEditMode mode)
    {
        return mode.pendingEdge;
    }

    /**
     * Ends editing without the release tidy-up; see resetEditState.
     */
    static void finishEditingOf(OrthogonalEdgeEditMode mode)
    {
        mode.resetEditState();
    }

    static app.geom.Point2 getPressPointOf(OrthogonalEdgeEditMode mode)
    {
        return mode.pressPoint;
    }
}
