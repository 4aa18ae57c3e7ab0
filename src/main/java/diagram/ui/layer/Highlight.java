/*
 * A per-node highlight that can be switched off while the node is edited.
 */
package diagram.ui.layer;

public class Highlight {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
