/*
 * A change of a diagram, handed to a ChangeHandler.
 */
package app.table;

class Change {
}
