/*
 * Immutable wrapper that carries a single int index.
 */
package app.table;

final class IndexHolder {
    final int index;

    IndexHolder( int i ) {
        index = i;
    }
}
