/*
 * Clears an editable part's dragged configuration when the drag that used it ends.
 */
package app.table;

import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Listener to end of drag-n-drop.
 */

class DragEndListener extends DragSourceAdapter {

	/**
	 * Constructor.
	 * 
	 * @param ep
	 *            is the part whose drag state is reset
	 */

	DragEndListener(EditablePart ep, Config config) {
		editPart = ep;
		this.config = config;
	}

	/**
	 * Callback method.
	 */

	public void dragDropEnd(DragSourceDropEvent e) {
		// Clears only while the part still holds the configuration this listener was created with,
		// so a newer drag's state is left in place.
		if (EditablePart.getDraggedConfig(editPart) == config) {
			EditablePart.setDraggedConfig(editPart, null);
		}
	}

	private final EditablePart editPart;

	private final Config config;

} // DragEndListener
