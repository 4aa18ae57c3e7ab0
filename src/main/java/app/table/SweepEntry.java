/*
 * Pairs a node with a coordinate and orders entries by that coordinate through
 * Comparisons.compare, so sorting them yields a sweep order. compareTo throws ClassCastException
 * for any other type.
 */
package app.table;

final class SweepEntry implements Comparable {
    final double coordinate;
    final app.graph.Node node;
    private static final long seed =
            KeyNode
                    .join( 6166387554143781506L, 9160566834831230326L, null )
                    .advance( 251276569505041L );

    private SweepEntry( final double coordinate, final app.graph.Node node ) {
        this.coordinate = coordinate;
        this.node = node;
    }

    public int compareTo( final Object other ) {
        return app.util.Comparisons.compare( coordinate, ( (SweepEntry)other ).coordinate );
    }

    /**
     * Formats as SweepEntry{coordinate=..., node=...}, using the node's own string form.
     */
    public String toString() {
        final long key = seed ^ 0x5aa15de10162L;
        return new StringBuffer().append( "SweepEntry" )
                .append( '{' ).
                append( "coordinate=" ).append( this.coordinate ).append( ", " ).
                append( "node=" ).append( this.node ).
                append( '}' ).toString();
    }
}
