/*
 * Reads the node realizer (Config) that a drag carries, and makes the transfer for one.
 */
package app.table;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;

/**
 * Wraps a Config in a JVM-local transfer and unwraps it at the drop target: transfer builds the
 * Transferable for a drag source, while isAcceptable and getData check for and read that same
 * flavor from drag or drop events.
 */
class DropDataHandler {
    /**
     * JVM-local flavor, so the Config object itself travels, and only within this JVM.
     */
    static final DataFlavor FLAVOR = new DataFlavor(Config.class, DataFlavor.javaJVMLocalObjectMimeType);

    /** A transfer carrying c. */
    static Transferable transfer(final Config c) {
        return new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] {FLAVOR};
            }

            public boolean isDataFlavorSupported(DataFlavor f) {
                return FLAVOR.equals(f);
            }

            public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                if (!isDataFlavorSupported(f)) {
                    throw new UnsupportedFlavorException(f);
                }
                return c;
            }
        };
    }

    /**
     * Callers must pass a drop or drag event, because the cast fails for any other
     * DropTargetEvent.
     */
    private static Transferable transferOf(DropTargetEvent e) {
        return e instanceof DropTargetDropEvent ? ((DropTargetDropEvent) e).getTransferable()
                : ((DropTargetDragEvent) e).getTransferable();
    }

    /** The carried Config, or null when the transfer carries none. */
    Object getData(DropTargetEvent e) {
        try {
            // An unsupported flavor or an I/O failure while reading yields null, the same result
            // as a transfer without a Config.
            return isAcceptable(e) ? transferOf(e).getTransferData(FLAVOR) : null;
        } catch (UnsupportedFlavorException | java.io.IOException x) {
            return null;
        }
    }

    boolean isAcceptable(DropTargetEvent e) {
        return transferOf(e).isDataFlavorSupported(FLAVOR);
    }
}
