/*
 * A test on objects: of(value) accepts objects equal to value, and of(null) accepts everything.
 */
package app.util;

public final class Condition {
    private final Object value;

    private Condition(Object value) {
        this.value = value;
    }

    public static Condition of(Object value) {
        return new Condition(value);
    }

    public boolean accepts(Object o) {
        return value == null || value.equals(o);
    }
}
