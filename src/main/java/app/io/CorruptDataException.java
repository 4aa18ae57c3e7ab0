/*
 * Thrown when serialized data has a form that the reader does not know.
 */
package app.io;

import java.io.IOException;

public class CorruptDataException extends IOException {
    public CorruptDataException() {
    }
}
