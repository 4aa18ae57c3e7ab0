/*
 * Handler type of a routing configuration; ConnectorRegistry keys handlers by this type.
 */
package app.table;

public interface RouteService {
}
