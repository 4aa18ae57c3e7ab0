/*
 * The kind of a port (slot): what its parameter binds it to.
 */
package diagram.core;

public interface Kind {
}
