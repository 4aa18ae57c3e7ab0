/*
 * An edit of one span: build gives the spans that it changes, for the session to back up.
 */
package diagram.model;

import java.util.Collections;

public class SpanEdit {
    private final Span span;

    public SpanEdit(Span span) {
        this.span = span;
    }

    public SpanCursor build() {
        return new SpanCursor(Collections.singletonList(span));
    }
}
