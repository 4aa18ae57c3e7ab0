/*
 * Keeps a table of named realizer configurations and attaches them to NodeRealizer instances. Each
 * configuration bundles sixteen provider objects copied out of a map keyed by Class. Callers fill
 * a map from createMap, register it under a name with addConfiguration, then bind a realizer with
 * setConfiguration. setConfiguration looks the name up and refreshes the realizer only when its
 * bound configuration actually changes. getProviderFor reads one provider back by its Class key.
 * The configurations map is shared state behind the read-only name view, so adds and removes show
 * up there at once.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import b.j.*;

public final class RealizerConfigRegistry {
    private static final long decryptionKey;
    /**
     * Built once under the name "DEFAULT", but the constructor does not add it to configurations,
     * so it is absent from the name set and from getConfiguration lookups.
     */
    private final RealizerConfiguration defaultConfiguration;
    /**
     * Maps each name to its RealizerConfiguration; a plain HashMap with no synchronization, and
     * visible to the whole package.
     */
    Map configurations;
    /**
     * A live view of the map's keys rather than a copy, so it is created once and always reflects
     * later adds and removes; callers cannot modify the map through it.
     */
    Set configurationNames;

    static {
        decryptionKey = KeyNode.join(5618028110939821943L, 5818267747225800301L, null).advance(48401578483831L);
    }

    /**
     * Private, so instances are made only through the BuilderToken constructor below.
     */
    private RealizerConfigRegistry() {
        long key = decryptionKey ^ 0x2c66e420d77cL;
        this.defaultConfiguration = new RealizerConfiguration("DEFAULT");
        this.configurations = new HashMap();
        this.configurationNames = Collections.unmodifiableSet(this.configurations.keySet());
    }

    /**
     * Returns a new empty map for the caller to fill with Class-keyed providers before
     * addConfiguration; the registry keeps no reference to it.
     */
    public Map createMap() {
        return new HashMap();
    }

    /**
     * The providers are copied into a new configuration, so later edits to the map have no effect.
     * Reusing a name replaces the entry, but realizers already holding the old configuration keep
     * it and are not refreshed.
     */
    public void addConfiguration(String name, Map providers) {
        RealizerConfiguration configuration = createConfiguration(name, providers);
        this.configurations.put(name, configuration);
    }

    /**
     * Returns null both for an unknown name and for a type matching none of the sixteen provider
     * classes. Matching is by Class identity, so a subclass or subinterface never matches. Each
     * class constant is resolved through NodeRealizer.classForName on first use and cached in
     * NodeRealizer's static field.
     */
    public Object getProviderFor(String name, Class type) {
        long key = decryptionKey ^ 0x798a5714fa83L;
        RealizerConfiguration configuration = (RealizerConfiguration)this.configurations.get(name);
        if (configuration == null) {
            return null;
        }
        // Every branch fills the cache field if it is still null, then compares; the returned
        // provider is itself null when the map given at registration lacked that key.
        if (type == (NodeRealizer.nodeLabelProviderClass == null ? NodeRealizer.nodeLabelProviderClass = NodeRealizer.classForName("b.j.j0") : NodeRealizer.nodeLabelProviderClass)) {
            return configuration.nodeLabelProvider;
        }
        if (type == (NodeRealizer.edgeLabelProviderClass == null ? NodeRealizer.edgeLabelProviderClass = NodeRealizer.classForName("b.j.cy") : NodeRealizer.edgeLabelProviderClass)) {
            return configuration.edgeLabelProvider;
        }
        if (type == (NodeRealizer.nodeShapeProviderClass == null ? NodeRealizer.nodeShapeProviderClass = NodeRealizer.classForName("b.j.c6") : NodeRealizer.nodeShapeProviderClass)) {
            return configuration.nodeShapeProvider;
        }
        if (type == (NodeRealizer.portProviderClass == null ? NodeRealizer.portProviderClass = NodeRealizer.classForName("b.j.ea") : NodeRealizer.portProviderClass)) {
            return configuration.portProvider;
        }
        if (type == (NodeRealizer.nodeStyleProviderClass == null ? NodeRealizer.nodeStyleProviderClass = NodeRealizer.classForName("b.j.dU") : NodeRealizer.nodeStyleProviderClass)) {
            return configuration.nodeStyleProvider;
        }
        if (type == (NodeRealizer.edgeStyleProviderClass == null ? NodeRealizer.edgeStyleProviderClass = NodeRealizer.classForName("b.j.ej") : NodeRealizer.edgeStyleProviderClass)) {
            return configuration.edgeStyleProvider;
        }
        if (type == (NodeRealizer.nodeDecoratorClass == null ? NodeRealizer.nodeDecoratorClass = NodeRealizer.classForName("b.j.jW") : NodeRealizer.nodeDecoratorClass)) {
            return configuration.nodeDecorator;
        }
        if (type == (NodeRealizer.nodeBorderProviderClass == null ? NodeRealizer.nodeBorderProviderClass = NodeRealizer.classForName("b.j.f1") : NodeRealizer.nodeBorderProviderClass)) {
            return configuration.nodeBorderProvider;
        }
        if (type == (NodeRealizer.nodeTextProviderClass == null ? NodeRealizer.nodeTextProviderClass = NodeRealizer.classForName("b.j.hU") : NodeRealizer.nodeTextProviderClass)) {
            return configuration.nodeTextProvider;
        }
        if (type == (NodeRealizer.edgePathProviderClass == null ? NodeRealizer.edgePathProviderClass = NodeRealizer.classForName("b.j.aX") : NodeRealizer.edgePathProviderClass)) {
            return configuration.edgePathProvider;
        }
        if (type == (NodeRealizer.nodeIconProviderClass == null ? NodeRealizer.nodeIconProviderClass = NodeRealizer.classForName("b.j.iU") : NodeRealizer.nodeIconProviderClass)) {
            return configuration.nodeIconProvider;
        }
        if (type == (NodeRealizer.layoutHintsClass == null ? NodeRealizer.layoutHintsClass = NodeRealizer.classForName("b.j.a.Y") : NodeRealizer.layoutHintsClass)) {
            return configuration.layoutHints;
        }
        if (type == (NodeRealizer.nodeGroupProviderClass == null ? NodeRealizer.nodeGroupProviderClass = NodeRealizer.classForName("b.j.bc") : NodeRealizer.nodeGroupProviderClass)) {
            return configuration.nodeGroupProvider;
        }
        if (type == (NodeRealizer.nodeSelectionHandlerClass == null ? NodeRealizer.nodeSelectionHandlerClass = NodeRealizer.classForName("b.j.fn") : NodeRealizer.nodeSelectionHandlerClass)) {
            return configuration.nodeSelectionHandler;
        }
        if (type == (NodeRealizer.nodeSizeProviderClass == null ? NodeRealizer.nodeSizeProviderClass = NodeRealizer.classForName("b.j.eI") : NodeRealizer.nodeSizeProviderClass)) {
            return configuration.nodeSizeProvider;
        }
        if (type == (NodeRealizer.nodeFillProviderClass == null ? NodeRealizer.nodeFillProviderClass = NodeRealizer.classForName("b.j.fs") : NodeRealizer.nodeFillProviderClass)) {
            return configuration.nodeFillProvider;
        }
        if (type == (NodeRealizer.nodeHandleProviderClass == null ? NodeRealizer.nodeHandleProviderClass = NodeRealizer.classForName("b.j.bW") : NodeRealizer.nodeHandleProviderClass)) {
            return configuration.nodeHandleProvider;
        }
        return null;
    }

    RealizerConfiguration getDefaultConfiguration() {
        return this.defaultConfiguration;
    }

    /**
     * Unlike getProviderFor, an unknown name throws IllegalArgumentException; for example, the
     * name foo gives a message ending in "\"foo\"".
     */
    RealizerConfiguration getConfiguration(String name) {
        long key = decryptionKey ^ 0x20e3f25f9ee6L;
        RealizerConfiguration configuration = (RealizerConfiguration)this.configurations.get(name);
        if (configuration == null) {
            throw new IllegalArgumentException((new StringBuffer()).append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"").toString());
        } else {
            return configuration;
        }
    }

    /**
     * getConfiguration throws for an unknown name before the realizer is touched. The check
     * compares references, so binding the same name twice, with no re-registration in between,
     * does nothing the second time and skips the refresh.
     */
    public void setConfiguration(NodeRealizer realizer, String name) {
        RealizerConfiguration configuration = this.getConfiguration(name);
        if (realizer.configuration != configuration) {
            realizer.configuration = configuration;
            refreshRealizer(realizer);
        }

    }

    public Set getConfigurationNames() {
        return this.configurationNames;
    }

    /**
     * A missing name is silently ignored, and realizers already bound to the removed configuration
     * keep using it.
     */
    public void removeConfiguration(String name) {
        this.configurations.remove(name);
    }

    /**
     * Callers must assign realizer.configuration before calling, because the selection handler is
     * read from the new configuration. The handler refreshes first, and is skipped when it is
     * null. The realizer is then notified and invalidated.
     */
    static void refreshRealizer(NodeRealizer realizer) {
        fn selectionHandler = realizer.configuration.nodeSelectionHandler;
        if (selectionHandler != null) {
            selectionHandler.refresh(realizer);
        }

        realizer.onConfigurationChanged();
        realizer.invalidate();
    }

    /**
     * Builds a configuration that is never put into the registry, so it appears in no name lookup,
     * and always refreshes even if the providers are unchanged.
     */
    static void applyConfiguration(NodeRealizer realizer, String name, Map providers) {
        realizer.configuration = createConfiguration(name, providers);
        refreshRealizer(realizer);
    }

    /**
     * Reads each of the sixteen provider slots from the map by its Class key. Missing keys leave
     * the slot null, and extra keys are ignored. A value of the wrong type throws
     * ClassCastException at its cast, and a null map throws NullPointerException on the first get.
     */
    private static RealizerConfiguration createConfiguration(String name, Map providers) {
        long key = decryptionKey ^ 0x77c11d0f4998L;
        RealizerConfiguration configuration = new RealizerConfiguration(name);
        configuration.nodeLabelProvider = (j0)providers.get(NodeRealizer.nodeLabelProviderClass == null ? NodeRealizer.nodeLabelProviderClass = NodeRealizer.classForName("b.j.j0") : NodeRealizer.nodeLabelProviderClass);
        configuration.edgeLabelProvider = (cy)providers.get(NodeRealizer.edgeLabelProviderClass == null ? NodeRealizer.edgeLabelProviderClass = NodeRealizer.classForName("b.j.cy") : NodeRealizer.edgeLabelProviderClass);
        configuration.nodeShapeProvider = (c6)providers.get(NodeRealizer.nodeShapeProviderClass == null ? NodeRealizer.nodeShapeProviderClass = NodeRealizer.classForName("b.j.c6") : NodeRealizer.nodeShapeProviderClass);
        configuration.portProvider = (ea)providers.get(NodeRealizer.portProviderClass == null ? NodeRealizer.portProviderClass = NodeRealizer.classForName("b.j.ea") : NodeRealizer.portProviderClass);
        configuration.nodeStyleProvider = (dU)providers.get(NodeRealizer.nodeStyleProviderClass == null ? NodeRealizer.nodeStyleProviderClass = NodeRealizer.classForName("b.j.dU") : NodeRealizer.nodeStyleProviderClass);
        configuration.edgeStyleProvider = (ej)providers.get(NodeRealizer.edgeStyleProviderClass == null ? NodeRealizer.edgeStyleProviderClass = NodeRealizer.classForName("b.j.ej") : NodeRealizer.edgeStyleProviderClass);
        configuration.nodeDecorator = (jW)providers.get(NodeRealizer.nodeDecoratorClass == null ? NodeRealizer.nodeDecoratorClass = NodeRealizer.classForName("b.j.jW") : NodeRealizer.nodeDecoratorClass);
        configuration.nodeBorderProvider = (f1)providers.get(NodeRealizer.nodeBorderProviderClass == null ? NodeRealizer.nodeBorderProviderClass = NodeRealizer.classForName("b.j.f1") : NodeRealizer.nodeBorderProviderClass);
        configuration.nodeTextProvider = (hU)providers.get(NodeRealizer.nodeTextProviderClass == null ? NodeRealizer.nodeTextProviderClass = NodeRealizer.classForName("b.j.hU") : NodeRealizer.nodeTextProviderClass);
        configuration.edgePathProvider = (aX)providers.get(NodeRealizer.edgePathProviderClass == null ? NodeRealizer.edgePathProviderClass = NodeRealizer.classForName("b.j.aX") : NodeRealizer.edgePathProviderClass);
        configuration.nodeIconProvider = (iU)providers.get(NodeRealizer.nodeIconProviderClass == null ? NodeRealizer.nodeIconProviderClass = NodeRealizer.classForName("b.j.iU") : NodeRealizer.nodeIconProviderClass);
        configuration.layoutHints = (b.j.a.Y)providers.get(NodeRealizer.layoutHintsClass == null ? NodeRealizer.layoutHintsClass = NodeRealizer.classForName("b.j.a.Y") : NodeRealizer.layoutHintsClass);
        configuration.nodeGroupProvider = (bc)providers.get(NodeRealizer.nodeGroupProviderClass == null ? NodeRealizer.nodeGroupProviderClass = NodeRealizer.classForName("b.j.bc") : NodeRealizer.nodeGroupProviderClass);
        configuration.nodeSelectionHandler = (fn)providers.get(NodeRealizer.nodeSelectionHandlerClass == null ? NodeRealizer.nodeSelectionHandlerClass = NodeRealizer.classForName("b.j.fn") : NodeRealizer.nodeSelectionHandlerClass);
        configuration.nodeSizeProvider = (eI)providers.get(NodeRealizer.nodeSizeProviderClass == null ? NodeRealizer.nodeSizeProviderClass = NodeRealizer.classForName("b.j.eI") : NodeRealizer.nodeSizeProviderClass);
        configuration.nodeFillProvider = (fs)providers.get(NodeRealizer.nodeFillProviderClass == null ? NodeRealizer.nodeFillProviderClass = NodeRealizer.classForName("b.j.fs") : NodeRealizer.nodeFillProviderClass);
        configuration.nodeHandleProvider = (bW)providers.get(NodeRealizer.nodeHandleProviderClass == null ? NodeRealizer.nodeHandleProviderClass = NodeRealizer.classForName("b.j.bW") : NodeRealizer.nodeHandleProviderClass);
        return configuration;
    }

    /**
     * Package-visible entry point that only delegates to the private constructor; the token itself
     * is not read.
     */
    RealizerConfigRegistry(BuilderToken token) {
        this();
    }
}
