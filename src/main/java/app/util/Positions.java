/*
 * Factory for fixed positions.
 */
package app.util;

public final class Positions {
    private Positions() {
    }

    /**
     * Captures x and y when called, so the returned position reads those same fixed values on
     * every call.
     */
    public static Position create(final double x, final double y) {
        return new Position() {
            public double getX() {
                return x;
            }

            public double getY() {
                return y;
            }
        };
    }
}
