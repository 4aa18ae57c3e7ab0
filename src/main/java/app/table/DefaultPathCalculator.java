/*
 * The path calculator of the default routing configuration.
 */
package app.table;

class DefaultPathCalculator implements PathCalculator {
}
