/*
 * A node realizer whose look comes from a named configuration of providers, kept in the shared
 * RealizerConfigRegistry. A new realizer starts on the registry's default configuration.
 */
package app.table;

public class NodeRealizer extends Config {
    static Class nodeLabelProviderClass;
    static Class edgeLabelProviderClass;
    static Class nodeShapeProviderClass;
    static Class portProviderClass;
    static Class nodeStyleProviderClass;
    static Class edgeStyleProviderClass;
    static Class nodeDecoratorClass;
    static Class nodeBorderProviderClass;
    static Class nodeTextProviderClass;
    static Class edgePathProviderClass;
    static Class nodeIconProviderClass;
    static Class layoutHintsClass;
    static Class nodeGroupProviderClass;
    static Class nodeSelectionHandlerClass;
    static Class nodeSizeProviderClass;
    static Class nodeFillProviderClass;
    static Class nodeHandleProviderClass;

    private static RealizerConfigRegistry registry;

    RealizerConfiguration configuration = getRegistry().getDefaultConfiguration();

    public NodeRealizer(double x, double y, double width, double height) {
        super(x, y, width, height);
    }

    /** The shared registry of realizer configurations. */
    public static synchronized RealizerConfigRegistry getRegistry() {
        if (registry == null) {
            registry = new RealizerConfigRegistry(new BuilderToken());
        }
        return registry;
    }

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(name);
        }
    }

    /** Called after the realizer was bound to another configuration; subclasses react here. */
    protected void onConfigurationChanged() {
    }
}
