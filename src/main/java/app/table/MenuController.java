/*
 * Shows a popup menu for a right click on a view. A PopupMenuHandler follows each showing.
 */
package app.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class MenuController extends MouseAdapter {
    final CanvasView view;
    private final JPopupMenu menu;
    /**
     * MenuCloseAction clears this only while it still holds that same action, so a newer pending
     * action set meanwhile is kept.
     */
    private Runnable pendingAction;

    MenuController(CanvasView view, JPopupMenu menu) {
        this.view = view;
        this.menu = menu;
        // The constructor registers the listener on the view, so creating a controller is enough
        // for right-click menus to appear.
        view.addMouseListener(this);
    }

    static void setPendingAction(MenuController m, Runnable a) {
        m.pendingAction = a;
    }

    static Runnable getPendingTask(MenuController m) {
        return m.pendingAction;
    }

    public void mouseReleased(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            // A new PopupMenuHandler is added to the menu on each right-button release, before the
            // menu is shown.
            menu.addPopupMenuListener(new PopupMenuHandler(this));
            // Shown at the release point, in the view's pixel coordinates.
            menu.show(view, e.getX(), e.getY());
        }
    }
}
