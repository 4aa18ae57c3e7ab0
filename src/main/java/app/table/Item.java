/*
 * An edge label: text or icon in a box, which can be hidden and selected.
 */
package app.table;

import javax.swing.Icon;

import app.geom.Rect;

public class Item {
    private final String text;
    private final Icon icon;
    private final Rect bounds;
    private boolean visible = true;
    private boolean selected;
    /** The connector that holds this label, or null. */
    Connector owner;

    public Item(String text, Icon icon, Rect bounds) {
        this.text = text;
        this.icon = icon;
        this.bounds = bounds;
    }

    String getText() {
        return text;
    }

    Icon getIcon() {
        return icon;
    }

    Rect getBounds() {
        return bounds;
    }

    boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (owner != null) {
            owner.invalidate();
        }
    }

    boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
