/*
 * Provider type of a node realizer configuration; the registry keys providers by this type.
 */
package b.j;

public interface eI {
}
