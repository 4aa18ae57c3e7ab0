/*
 * Handler of a routing configuration that sets up a connector when the configuration is selected
 * for it.
 */
package app.table;

public interface ConnectorSetup {
    void setUp(Connector c);
}
