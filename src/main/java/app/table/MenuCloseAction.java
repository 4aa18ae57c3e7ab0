/*
 * Runs after a popup menu has gone: clears the controller's pending action and repaints its view.
 */
package app.table;

class MenuCloseAction implements Runnable {
    private final PopupMenuHandler outer;

    MenuCloseAction(PopupMenuHandler outer) {
        this.outer = outer;
    }

    public void run() {
        if (MenuController.getPendingTask(outer.owner) == this) {
            MenuController.setPendingAction(outer.owner, null);
        }
        outer.owner.view.repaint();
    }
}
