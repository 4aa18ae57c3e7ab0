/*
 * A small component that shows a CircleIcon.
 */
package app.table;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;

class IconPanel extends JComponent {
    final Icon icon = new CircleIcon(this);

    IconPanel() {
        // Preferred size equals the icon's width and height, read once here, so a later change in
        // the icon's size does not resize the panel.
        setPreferredSize(new Dimension(icon.getIconWidth(), icon.getIconHeight()));
    }

    protected void paintComponent(Graphics g) {
        // Paints the icon at (0, 0), the panel's top left corner.
        icon.paintIcon(this, g, 0, 0);
    }
}
