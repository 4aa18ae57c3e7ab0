/*
 * Layout hints of a node realizer configuration; the registry keys them by this type.
 */
package b.j.a;

public interface Y {
}
