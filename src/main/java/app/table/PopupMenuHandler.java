/*
 * Tracks one showing of a popup menu for a MenuController. Opening the menu clears the
 * controller's pending action, and closing it detaches this listener and queues a close action on
 * the event thread.
 */
package app.table;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupMenuHandler implements PopupMenuListener {

    final MenuController owner;


    PopupMenuHandler( MenuController owner ) {
        this.owner = owner;

    }


    public void popupMenuCanceled( PopupMenuEvent e ) {
    }


    public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
        MenuController.setPendingAction(owner, null);

    }


    public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
        // the listener is used for a single showing of the menu
        JPopupMenu menu = ( JPopupMenu ) e.getSource();
        menu.removePopupMenuListener( this );
        MenuController.setPendingAction(owner, new MenuCloseAction(this));
        // invokeLater runs the close action after the current event has been handled, rather than
        // inside the menu's hide.
        SwingUtilities.invokeLater( MenuController.getPendingTask(owner) );

    }
}
