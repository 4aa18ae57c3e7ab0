/*
 * The grouping hierarchy of a session's regions: each region may have a parent group. The top
 * level is the root, given as null, and visit walks the hierarchy children first.
 */
package diagram.ui.layer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Consumer;

import app.table.Session;
import diagram.model.Region;

public class Layer {
    private final Session session;
    private final Map parents = new HashMap();

    public Layer(Session session) {
        this.session = session;
    }

    /** The session's hierarchy, or null for a session without groups. */
    public static Layer of(Session s) {
        return s.getLayer();
    }

    public void setParent(Region child, Region group) {
        parents.put(child, group);
    }

    public Region getParent(Region r) {
        return (Region) parents.get(r);
    }

    public boolean isGroup(Region r) {
        return parents.containsValue(r);
    }

    /** The root of the hierarchy: null, which stands for the top level. */
    public Region getRoot(Session s) {
        return null;
    }

    /** Visits the regions below root, each group's members before the group itself. */
    public void visit(Region root, Consumer visitor) {
        for (Iterator it = session.getRegions().iterator(); it.hasNext();) {
            Region r = (Region) it.next();
            if (parents.get(r) == root) {
                visit(r, visitor);
            }
        }
        if (root != null) {
            visitor.accept(root);
        }
    }
}
