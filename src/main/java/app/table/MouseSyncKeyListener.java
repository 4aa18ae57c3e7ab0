/*
 * Keeps mouse state in step with a modifier key. When a key press or release flips whether the
 * controller's modifier is down, the controller's last recorded drag or move is replayed with the
 * key event's modifiers, so the controller reacts without the mouse moving. On release it can also
 * finish the controller's key action. Once no key is held, it removes itself from the key target
 * and clears the controller's reference to it.
 */
package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

class MouseSyncKeyListener implements KeyListener {
    /**
     * Shared with the controller, whose moveEvent, dragEvent, pendingEvent and keyTarget fields
     * are read directly.
     */
    private final MouseController controller;

    MouseSyncKeyListener( MouseController controller ) {
        this.controller = controller;
    }

    /**
     * Continues only when the controller is enabled, the event's modifier bits disagree with
     * isDown, and both a move and a drag have been recorded. The newer of the two is replayed,
     * stamped one tick after the original so it sorts later; e.g. a move at 100 and a drag at 120
     * replays the drag at 121.
     */
    private void syncMouseWithKey( KeyEvent event ) {
        //check to see if button state has changed at all
        if ( !(controller.isEnabled()
                && ((event.getModifiers() & controller.getModifierMask()) != 0) != MouseController.isDown( controller )
                && controller.moveEvent != null
                && controller.dragEvent != null) ) 
        {
            return;
        }

        //check for drag event first
        if ( controller.moveEvent.getWhen() < controller.dragEvent.getWhen() ) 
        {
            // A pending event at or after the recorded drag's time already supersedes it, so
            // nothing is replayed.
            if ( controller.pendingEvent != null 
                        && controller.pendingEvent.getWhen() >= controller.dragEvent.getWhen() ) 
            {
                return;
            }
            //replay the last drag with the new modifiers
            controller.mouseDragged( 
                    new MouseEvent( 
                            controller.dragEvent.getComponent(), 
                            controller.dragEvent.getID(), 
                            controller.dragEvent.getWhen() + 1,
                            event.getModifiersEx(), 
                            controller.dragEvent.getX(),
                            controller.dragEvent.getY(),
                            0,
                            false ) );

            // Normally stops after the drag replay; with Config.RESYNC set it goes on to replay
            // the move as well.
            if (!Config.RESYNC) return;
        }
        //send move event
        if ( controller.pendingEvent != null 
                    && controller.pendingEvent.getWhen() >= controller.moveEvent.getWhen() ) 
        {
            return;
        }
        //replay the last move with the new modifiers
        controller.mouseMoved( 
                new MouseEvent( 
                        controller.moveEvent.getComponent(), 
                        controller.moveEvent.getID(), 
                        controller.moveEvent.getWhen() + 1,
                        event.getModifiersEx(),
                        controller.moveEvent.getX(),
                        controller.moveEvent.getY(),
                        0,
                        false ) );
    }

    public void keyTyped( KeyEvent event ) {
        //ignored
    }

    public void keyPressed( KeyEvent event ) {
        syncMouseWithKey( event );
    }

    public void keyReleased( KeyEvent event ) {
        syncMouseWithKey( event );

        // Finishes the key action only for the release of the very key the controller holds, with
        // a defined key code and the controller not locked.
        if ( !MouseController.isLocked( controller )
                    && MouseController.isKeyHeld( controller )
                    && MouseController.keyCode( controller ) != KeyEvent.VK_UNDEFINED
                    && event.getKeyCode() == MouseController.keyCode( controller ) ) 
        {
            controller.finishKeyAction();
        }
        
        // Once no key is held the listener detaches, so later key events stop reaching it.
        if (!MouseController.isKeyHeld( controller )) {
            controller.keyTarget.removeKeyListener(this);
            MouseController.setKeyListener( controller, null );
        }
    }
}
