/*
 * Checks that code outside the connector package can register a named handler configuration. The
 * default handler map gets a ConnectorSetup that records connectors and a RouteHook. lookup
 * returns that hook by type, and selecting the configuration for a connector hands the connector
 * to the setup handler.
 */
package app.client;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.table.Connector;
import app.table.ConnectorRegistry;
import app.table.ConnectorSetup;
import app.table.CurvedConnector;
import app.table.RouteHook;

public class RegistryClientTest {
    @Test
    public void handlersAreGivenFromOutsideThePackage() {
        ConnectorRegistry registry = Connector.getRegistry();
        Map handlers = registry.createDefaultHandlers();
        List<Connector> setUp = new ArrayList<>();
        RouteHook hook = new RouteHook() {
        };
        handlers.put(ConnectorSetup.class, (ConnectorSetup) setUp::add);
        handlers.put(RouteHook.class, hook);
        registry.addConfig("client", handlers);
        assertSame(hook, registry.lookup("client", RouteHook.class));
        CurvedConnector c = new CurvedConnector();
        registry.select(c, "client");
        assertEquals(List.of(c), setUp);
        // Unregisters the name from the static registry that other tests also reach.
        registry.removeConfig("client");
    }
}
