/*
 * A segment end fixed to an anchor.
 */
package app.table;

interface AnchorHandle extends Handle {
}
