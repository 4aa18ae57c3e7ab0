/*
 * The centre of a drawable's current bounds.
 */
package app.table;

/**
 * Reads the drawable's bounds on every call, so the centre follows the drawable as it moves rather
 * than staying where it was at construction.
 */
class CenterPosition implements app.util.Position {
    private final Drawable drawable;

    CenterPosition(Drawable drawable) {
        this.drawable = drawable;
    }

    public double getX() {
        return drawable.getBounds().getCenterX();
    }

    public double getY() {
        return drawable.getBounds().getCenterY();
    }
}
