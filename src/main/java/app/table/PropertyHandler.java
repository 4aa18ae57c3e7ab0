/*
 * On any property change, detaches the binding's registered listener from an outgoing GraphModel
 * and clears it, then always refreshes the binding. The listener stays registered when the old
 * value is not a GraphModel.
 */
package app.table;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyHandler implements PropertyChangeListener {
    private final GraphBinding outer;

    PropertyHandler( final GraphBinding outer ) {
        this.outer = outer;
    }

    public void propertyChange( final PropertyChangeEvent evt ) {
        if ( GraphBinding.getListener( outer ) != null ) {
            if ( evt.getOldValue() instanceof GraphModel ) {
                ( (GraphModel)evt.getOldValue() ).removeListener( GraphBinding.getListener( outer ) );
                GraphBinding.setListener( outer, null );
            }
        }
        outer.refresh();
    }
}
