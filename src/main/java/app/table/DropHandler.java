/*
 * Drives a drag and drop of a node configuration onto the canvas view. dragEnter converts the
 * pointer to world coordinates, builds a preview copy of the dropped node, and starts tool
 * feedback and snapping. dragOver then moves that copy and the tool feedback, and drop or dragExit
 * removes the feedback through releaseDrag. The anchor and dragOffset set on entry are shared by
 * the later events, which place the node at dragOffset plus the pointer's movement since entry.
 */
package app.table;

import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;

class DropHandler implements DropTargetListener {
    private final CanvasView view;
    /**
     * World point of the pointer when the drag entered; later positions are measured from it.
     */
    private Point2D.Double anchor;
    /**
     * World centre of the preview node at entry; the node is placed at this point plus the
     * pointer's displacement from anchor.
     */
    private Point2D.Double dragOffset;
    private Config dragNode;
    /**
     * Set on entry from the view's grid-snapping state, but only when the tool is enabled. When
     * true, the tool feedback and the recorded drop location use the raw pointer instead of the
     * snapped one.
     */
    private boolean snapped;
    private DrawableTracker tracker;
    private PreviewDrawable preview;
    private final DropSupport outer;
    private ToolDrawable toolFeedback;
    private final DragTool tool;

    public DropHandler( DropSupport support, CanvasView view ) {
        this.outer = support;
        this.view = view;
        anchor = new Point2D.Double();
        tracker = new DrawableTracker( view );
        preview = new PreviewDrawable( this );
        tool = support.getTool();
        toolFeedback = tool.createDrawable();
        tracker.track( preview );
        tracker.track( toolFeedback );
        tracker.track( DropSupport.getSnapContext( support ).getDrawable() );
        dragOffset = new Point2D.Double();
    }

    public void dragEnter( DropTargetDragEvent evt ) {
        snapped = false;
        // Nothing is set up when the transfer yields no configuration.
        Config n = (Config)DropSupport.getDropDataHandler( outer ).getData( evt );
        if ( n != null ) {
            rejectIfInvalid( evt );
            final Point pt = evt.getLocation();
            anchor.x = view.toWorldX( pt.x );
            anchor.y = view.toWorldY( pt.y );
            // Preview and snapping both need a real node, so a copy centred at the anchor is
            // created in the cleared preview graph.
            if ( outer.previewEnabled || outer.snappingEnabled ) {
                final GraphModel model = preview.graph;
                model.clear();
                final Config copy = n.createCopy();
                copy.setCenter( anchor.x, anchor.y );
                app.graph.Node node = model.createNode( copy );
                dragNode = model.getRealizer( node );
                // Read back from the realizer, so the offset matches wherever the graph placed the
                // node.
                dragOffset.x = dragNode.getCenterX();
                dragOffset.y = dragNode.getCenterY();
                if ( Config.DEBUG ) {
                    dragOffset.x = anchor.x;
                    dragOffset.y = anchor.y;
                }
            } else {
                dragOffset.x = anchor.x;
                dragOffset.y = anchor.y;
            }
            if ( outer.previewEnabled ) {
                view.addDrawable( preview );
            }
            if ( outer.isToolEnabled() ) {
                snapped = DropSupport.isGridSnapping( view );
                if ( isToolActive() ) {
                    tool.update( view, anchor.x, anchor.y, toolFeedback );
                    view.removeDrawable( toolFeedback );
                    view.addDrawable( toolFeedback );
                }
            }
            // dragNode is always set here, because enabling snapping also takes the branch that
            // creates it. The snap context receives the node, its bounds and the entry point.
            if ( outer.snappingEnabled ) {
                final ArrayList draggedNodes = new ArrayList( 1 );
                draggedNodes.add( dragNode.getNode() );
                DropSupport.getSnapContext( outer ).initialize( view );
                view.addDrawable( DropSupport.getSnapContext( outer ).getDrawable() );
                DropSupport.getSnapContext( outer ).startDrag( new app.geom.Point2( anchor.x, anchor.y ),
                                    draggedNodes, Collections.EMPTY_LIST, Collections.EMPTY_SET,
                                    app.util.Rectangles.create( new Rectangle2D.Double( dragNode.getX(),
                                                                        dragNode.getY(),
                                                                        dragNode.getWidth(),
                                                                        dragNode.getHeight() ) ) );
                tracker.update();
            }
        }
    }

    private void rejectIfInvalid( DropTargetDragEvent evt ) {
        if ( !DropSupport.getDropDataHandler( outer ).isAcceptable( evt ) ) {
            evt.rejectDrag();
        }
    }

    public void drop( DropTargetDropEvent e ) {
        final boolean debug = Config.DEBUG;
        final Point pt = e.getLocation();
        final double dx = view.toWorldX( pt.x );
        final double dy = view.toWorldY( pt.y );
        app.geom.Point2 ptr =  outer.snappingEnabled ? DropSupport.getSnapContext( outer ).snap( new app.geom.Point2( dx, dy ) ) : new app.geom.Point2( dx, dy );
        if ( outer.snappingEnabled && debug ) {
            ptr = new app.geom.Point2( dx, dy );
        }
        // Feedback is removed before the acceptability check, so it also disappears for rejected
        // drops.
        releaseDrag();
        if ( !DropSupport.getDropDataHandler( outer ).isAcceptable( e ) ) {
            e.rejectDrop();
            return;
        }
        try {
            e.acceptDrop( e.getDropAction() );
            final Config n = (Config)DropSupport.getDropDataHandler( outer ).getData( e );
            if ( n != null ) {
                // Same rule as dragOver: with anchor (10,10), offset (10,10) and snapped pointer
                // (25,40), the node lands at (25,40). Without preview or snapping, the raw pointer
                // is used.
                final double x2 = ( outer.previewEnabled || outer.snappingEnabled ) && !debug ? dragOffset.x + ptr.x - anchor.x : dx;
                final double y2 = ( outer.previewEnabled || outer.snappingEnabled ) && !debug ? dragOffset.y + ptr.y - anchor.y : dy;
                // A point is recorded only when grid snapping was on at entry; otherwise the
                // location is cleared with null.
                DropSupport.setDropLocation( view, snapped ? new app.geom.Point2( dx, dy ) : null );
                // On success the drop is completed as true and afterDrop runs; otherwise it is
                // completed as false.
                if ( outer.dropNode( view, n, x2, y2 ) ) {
                    e.dropComplete( true );
                    outer.afterDrop( view );
                    if ( !debug ) {
                        return;
                    }
                }
                e.dropComplete( false );
                if ( !debug ) {
                    return;
                }
            }
            e.dropComplete( false );
        }
        catch ( RuntimeException x ) {
            e.dropComplete( false );
            throw x;
        }
    }

    /**
     * Shared ending of a drag: removes the feedback drawables, refreshes the canvas and, when
     * snapping, ends the snap drag.
     */
    private void releaseDrag() {
        view.removeDrawable( toolFeedback );
        view.removeDrawable( preview );
        view.removeDrawable( DropSupport.getSnapContext( outer ).getDrawable() );
        view.getCanvas().refresh();
        if ( outer.snappingEnabled ) {
            DropSupport.getSnapContext( outer ).endDrag();
            tracker.update();
        }
    }

    public void dragExit( DropTargetEvent evt ) {
        releaseDrag();
    }

    public void dropActionChanged( DropTargetDragEvent evt ) {
        rejectIfInvalid( evt );
    }

    public void dragOver( DropTargetDragEvent evt ) {
        final Config n = dragNode;
        // The preview moves only if preview is enabled and a node was built on entry; tool
        // feedback updates independently of it.
        final boolean dragging = outer.previewEnabled && n != null;
        final boolean tool = isToolActive();
        if ( dragging || tool ) {
            final Point pt = evt.getLocation();
            double dx = view.toWorldX( pt.x );
            double dy = view.toWorldY( pt.y );
            if ( dragging ) {
                app.geom.Point2 rp =  outer.snappingEnabled ? DropSupport.getSnapContext( outer ).snap( new app.geom.Point2( dx, dy ) ) : new app.geom.Point2( dx, dy );
                if ( outer.snappingEnabled && Config.DEBUG ) {
                    rp = new app.geom.Point2( dx, dy );
                }
                // With grid snapping off at entry, the tool follows the snapped point; otherwise
                // it keeps the raw pointer.
                if ( !snapped ) {
                    dx = rp.x;
                    dy = rp.y;
                }
                n.setCenter( dragOffset.x + rp.x - anchor.x, dragOffset.y + rp.y - anchor.y );
            }
            if ( tool ) {
                this.tool.update( view, dx, dy, toolFeedback );
            }
            tracker.update();
        }
        // Acceptability is rechecked on every move, so the drag is rejected wherever the data
        // handler refuses it.
        rejectIfInvalid( evt );
    }

    private boolean isToolActive() {
        return tool.isActive();
    }
}
