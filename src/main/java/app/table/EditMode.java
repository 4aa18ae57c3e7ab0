/*
 * Base of the view's edit modes: a MouseController.
 */
package app.table;

class EditMode extends MouseController {
}
