/*
 * Key chain node referred to by the classes' key constants. It holds nothing: join gives a node
 * and advance gives back its argument, so that those classes load.
 */
package app.table;

public final class KeyNode {
    private KeyNode() {
    }

    public static KeyNode join(long a, long b, KeyNode parent) {
        return new KeyNode();
    }

    public long advance(long n) {
        return n;
    }
}
