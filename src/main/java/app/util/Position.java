/*
 * A point that may be computed when it is read.
 */
package app.util;

public interface Position {
    double getX();

    double getY();
}
