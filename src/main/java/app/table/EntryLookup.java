/*
 * Port kind whose parameter is the text of one of the node's labels.
 */
package app.table;

import java.util.Iterator;

import diagram.core.Kind;

public class EntryLookup implements Kind {
    static Entry find(Config c, Object parameter) {
        for (Iterator it = c.entries(); it.hasNext();) {
            Entry e = (Entry) it.next();
            if (e.getText().equals(parameter)) {
                return e;
            }
        }
        return null;
    }
}
