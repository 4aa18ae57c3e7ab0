/*
 * What was found at a point: the layer that answered and the object it found there.
 */
package app.util;

public class LocateResult {
    public final Object layer;
    public final Object item;

    public LocateResult(Object layer, Object item) {
        this.layer = layer;
        this.item = item;
    }
}
