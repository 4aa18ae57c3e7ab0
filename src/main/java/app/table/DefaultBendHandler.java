/*
 * The bend handler of the default routing configuration.
 */
package app.table;

class DefaultBendHandler implements BendHandler {
}
