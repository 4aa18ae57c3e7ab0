/*
 * Tests two registries that are reached through static getters, so their entries last beyond a
 * single test. ConnectorRegistry maps configuration names to maps from handler class to handler
 * and applies them to a CurvedConnector. RealizerConfigRegistry does the same for NodeRealizer
 * subclasses. Each test adds, looks up, selects and removes named configurations and checks the
 * failures and their messages.
 */
package app.table;

import static org.junit.Assert.*;

import java.util.Map;

import org.junit.Test;

public class RegistryTest {
    /**
     * Counts calls to the setup handler stored under ConnectorSetup. It is static so the lambda
     * can increment it.
     */
    private static int setUps;

    @Test
    public void routingConfigurationsAreStoredLookedUpAndSelected() {
        ConnectorRegistry registry = Connector.getRegistry();
        CurvedConnector c = new CurvedConnector();
        assertSame(registry.getDefaultConfig(), Connector.getConfig(c));

        Map handlers = registry.createDefaultHandlers();
        // The two default entries are the PathCalculator and BendHandler handlers, and
        // routingErrorPaths shows that every configuration must hold both.
        assertEquals(2, handlers.size());
        // Each call builds a new map, so changing one map leaves later defaults alone.
        assertNotSame(handlers, registry.createDefaultHandlers());
        ConnectorSetup setUp = connector -> setUps++;
        handlers.put(ConnectorSetup.class, setUp);
        registry.addConfig("orthogonal", handlers);
        assertTrue(registry.getNames().contains("orthogonal"));
        assertSame(setUp, registry.lookup("orthogonal", ConnectorSetup.class));
        assertSame(handlers.get(BendHandler.class), registry.lookup("orthogonal", BendHandler.class));
        assertNull(registry.lookup("orthogonal", RouteHook.class));
        assertNull(registry.lookup("orthogonal", String.class));
        assertNull(registry.lookup("unknown", BendHandler.class));

        setUps = 0;
        // Selecting the same configuration twice runs the setup handler only once.
        registry.select(c, "orthogonal");
        registry.select(c, "orthogonal");
        assertEquals(1, setUps);
        assertEquals("orthogonal", Connector.getConfig(c).name);

        // Adding again under an existing name replaces the whole handler map, so the
        // ConnectorSetup entry is gone.
        registry.addConfig("orthogonal", registry.createDefaultHandlers());
        assertNull(registry.lookup("orthogonal", ConnectorSetup.class));
        registry.removeConfig("orthogonal");
        assertFalse(registry.getNames().contains("orthogonal"));
    }

    @Test
    public void routingErrorPaths() {
        ConnectorRegistry registry = Connector.getRegistry();
        Map handlers = registry.createDefaultHandlers();
        handlers.remove(PathCalculator.class);
        assertAddFails(registry, "noPath", handlers, "Need PathCalculator instance!");
        handlers = registry.createDefaultHandlers();
        handlers.remove(BendHandler.class);
        assertAddFails(registry, "noBend", handlers, "Need BendHandler instance!");
        try {
            // The name set is read-only.
            registry.getNames().add("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
        try {
            registry.select(new CurvedConnector(), "unknown");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static void assertAddFails(ConnectorRegistry registry, String name, Map handlers, String message) {
        try {
            registry.addConfig(name, handlers);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
        assertFalse(registry.getNames().contains(name));
    }

    /**
     * Counts calls to the onConfigurationChanged hook.
     */
    static class Realizer extends NodeRealizer {
        int changes;

        Realizer() {
            super(0, 0, 10, 10);
        }

        protected void onConfigurationChanged() {
            changes++;
        }
    }

    @Test
    public void realizerConfigurationsAreCopiedLookedUpAndBound() {
        RealizerConfigRegistry registry = NodeRealizer.getRegistry();
        Realizer realizer = new Realizer();
        assertSame(registry.getDefaultConfiguration(), realizer.configuration);

        Map providers = registry.createMap();
        b.j.j0 labels = new b.j.j0() {
        };
        int[] refreshed = {0};
        b.j.fn selection = r -> refreshed[0]++;
        providers.put(b.j.j0.class, labels);
        providers.put(b.j.fn.class, selection);
        registry.addConfiguration("plain", providers);
        // Removing the entry after registering leaves the lookup unchanged, so the registry keeps
        // its own copy of the map.
        providers.remove(b.j.j0.class);
        assertSame(labels, registry.getProviderFor("plain", b.j.j0.class));
        assertNull(registry.getProviderFor("plain", b.j.a.Y.class));
        assertNull(registry.getProviderFor("plain", String.class));
        assertNull(registry.getProviderFor("unknown", b.j.j0.class));

        // As with connectors, giving the same name again neither calls the provider a second time
        // nor fires onConfigurationChanged again.
        registry.setConfiguration(realizer, "plain");
        registry.setConfiguration(realizer, "plain");
        assertEquals(1, refreshed[0]);
        assertEquals(1, realizer.changes);

        assertTrue(registry.getConfigurationNames().contains("plain"));
        registry.removeConfiguration("plain");
        assertFalse(registry.getConfigurationNames().contains("plain"));
        try {
            registry.setConfiguration(realizer, "foo");
            fail();
        } catch (IllegalArgumentException e) {
            // The message ends with the unknown name in quotes.
            assertTrue(e.getMessage().endsWith("\"foo\""));
        }
    }
}
