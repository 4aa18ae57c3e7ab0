/*
 * Cursor over spans.
 */
package diagram.model;

import java.util.Collection;

import app.util.ItemCursor;

public class SpanCursor extends ItemCursor {
    public SpanCursor(Collection spans) {
        super(spans);
    }

    /**
     * Casts the current item to Span; a non-span in the snapshot fails the cast.
     */
    public Span span() {
        return (Span) current();
    }
}
