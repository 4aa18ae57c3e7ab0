/*
 * Something whose location can be set coordinate by coordinate.
 */
package app.util;

public interface Movable {
    void setX(double x);

    void setY(double y);
}
