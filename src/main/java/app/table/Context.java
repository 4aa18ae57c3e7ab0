/*
 * Where an action works: the session (graph) that it edits.
 */
package app.table;

interface Context {
    Session getSession();
}
