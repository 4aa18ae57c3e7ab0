/*
 * A node label. An edge end is attached to a label when its port is a slot of the EntryLookup
 * kind whose parameter is the label's text.
 */
package app.table;

import diagram.model.Span;

public class Entry {
    private final String text;
    private boolean selected;

    public Entry(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The label that the span's start (head) or end is attached to, or null. */
    static Entry find(Session s, Span span, boolean head) {
        Connector c = s.getConnector(span);
        Padding port = head ? c.sourcePort() : c.targetPort();
        if (!(port instanceof Slot) || !(((Slot) port).getKind() instanceof EntryLookup)) {
            return null;
        }
        return EntryLookup.find(Tools.configOf(s, head ? span.getStart() : span.getEnd()),
                ((Slot) port).getParameter());
    }
}
