/*
 * Wraps a fixed name as a key whose toString returns that name, while equality stays by identity
 * because equals is not overridden.
 */
package app.table;

/**
 * Key class with symbolic name.
 */

final class NamedKey {

    /**
     * Constructor.
     */
    NamedKey(String name) {
        this.name = name;
    } 

    /**
     * Returns the symbolic name.
     */
    public String toString() {
        return name;
    }

    private final String name;

} // NamedKey
