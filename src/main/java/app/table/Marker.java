/*
 * Empty class with no state or behaviour of its own.
 */
package app.table;

class Marker {
}
