/*
 * A port of a node that can be selected, with a kind that binds it by its parameter to a label,
 * a table row or a table column. An edge end whose port is a slot is attached to it.
 */
package app.table;

import diagram.core.Kind;

public class Slot extends Padding {
    private final Kind kind;
    private final Object parameter;
    private boolean selected;

    public Slot(double dx, double dy, Kind kind, Object parameter) {
        super(dx, dy);
        this.kind = kind;
        this.parameter = parameter;
    }

    Kind getKind() {
        return kind;
    }

    Object getParameter() {
        return parameter;
    }

    boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
