/*
 * A drawable rectangle that can be resized and hit-tested.
 */
package app.table;

interface RectFigure extends Drawable {
    void setRect(double x, double y, double width, double height);

    boolean contains(double x, double y);
}
