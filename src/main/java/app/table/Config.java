/*
 * Node realizer: the bounds of a node, its labels ("entries") and its ports ("slots"). Changing
 * the bounds of a node in a graph refreshes the graph's views.
 */
package app.table;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.graph.Node;

public class Config {
    static boolean DEBUG;
    static boolean RESYNC;
    static boolean B;

    private double x;
    private double y;
    private double width;
    private double height;
    private final List entries = new ArrayList();
    private final List slots = new ArrayList();
    Node node;

    public Config(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setX(double x) {
        this.x = x;
        invalidate();
    }

    public void setY(double y) {
        this.y = y;
        invalidate();
    }

    public double getCenterX() {
        return x + width / 2;
    }

    public double getCenterY() {
        return y + height / 2;
    }

    public void setCenter(double cx, double cy) {
        x = cx - width / 2;
        y = cy - height / 2;
        invalidate();
    }

    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(x, y, width, height);
    }

    public boolean contains(double px, double py) {
        return getBounds().contains(px, py);
    }

    public Node getNode() {
        return node;
    }

    /** A new realizer with the same bounds and label texts, in no graph. */
    public Config createCopy() {
        Config c = new Config(x, y, width, height);
        for (int i = 0; i < entryCount(); i++) {
            c.addEntry(new Entry(getEntry(i).getText()));
        }
        return c;
    }

    public void addEntry(Entry e) {
        entries.add(e);
    }

    public int entryCount() {
        return entries.size();
    }

    public Entry getEntry(int i) {
        return (Entry) entries.get(i);
    }

    public Iterator entries() {
        return entries.iterator();
    }

    public void deleteEntry(int i) {
        entries.remove(i);
    }

    public void addSlot(Slot s) {
        slots.add(s);
    }

    public int slotCount() {
        return slots.size();
    }

    public Slot getSlot(int i) {
        return (Slot) slots.get(i);
    }

    public void deleteSlot(Slot s) {
        slots.remove(s);
    }

    /** The labels and slots as they are now, for restore. */
    Object saveState() {
        return new List[] {new ArrayList(entries), new ArrayList(slots)};
    }

    /** Takes back the labels and slots of a state from saveState. */
    void restore(Object state) {
        entries.clear();
        entries.addAll(((List[]) state)[0]);
        slots.clear();
        slots.addAll(((List[]) state)[1]);
    }

    /** Refreshes the views of the graph that holds this node. */
    void invalidate() {
        if (node != null) {
            ((GraphModel) node.getGraph()).updateViews();
        }
    }

    /** Draws the node as a box with its first label in it. */
    void paint(Graphics2D g) {
        Rectangle2D r = getBounds();
        g.setColor(new Color(255, 236, 180));
        g.fill(r);
        g.setColor(Color.black);
        g.draw(r);
        if (entryCount() > 0) {
            g.drawString(getEntry(0).getText(), (float) x + 4, (float) getCenterY() + 4);
        }
    }
}
