/*
 * A row or column of a table: it can be selected, holds child parts of its own kind and can be
 * deleted from whatever holds it, which then holds its children in its place.
 */
package diagram.ui.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

abstract class TablePart<T extends TablePart<T>> {
    final String name;
    private final List<T> children = new ArrayList<T>();
    private boolean selected;
    List<T> holder;

    TablePart(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int childCount() {
        return children.size();
    }

    public T getChild(int i) {
        return children.get(i);
    }

    public Collection getChildren() {
        return Collections.unmodifiableList(children);
    }

    public void add(T child) {
        child.holder = children;
        children.add(child);
    }

    /** Removes this part from its table or parent part; its children take its place there. */
    public void delete() {
        int i = holder.indexOf(this);
        holder.remove(i);
        holder.addAll(i, children);
        for (T child : children) {
            child.holder = holder;
        }
    }

    /** This part or the first part below it with the given name, or null. */
    T find(Object name) {
        if (this.name.equals(name)) {
            return (T) this;
        }
        return findIn(children, name);
    }

    static <T extends TablePart<T>> T findIn(List<T> parts, Object name) {
        for (T p : parts) {
            T found = p.find(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
