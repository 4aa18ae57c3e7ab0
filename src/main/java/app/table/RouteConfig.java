/*
 * A named routing configuration: one handler per handler type.
 */
package app.table;

/**
 * The constructor sets only the name, which is final; every handler field starts null.
 */
class RouteConfig {
    final String name;
    /**
     * Handler fields are package-private and have no setters, so code in this package assigns them
     * directly.
     */
    RecyclerStrategy recyclerStrategy;
    RouteListener routeListener;
    NodeRules nodeRules;
    EndpointRules endpointRules;
    RouteHook routeHook;
    PathCalculator pathCalculator;
    ObstacleStrategy obstacleStrategy;
    RoutingAssistant routingAssistant;
    RoutingAlgorithm routingAlgorithm;
    NodeExtension nodeExtension;
    BendHandler bendHandler;
    RouteFeature routeFeature;
    RouteAddon routeAddon;
    ConnectorSetup connectorSetup;
    RouteService routeService;
    RoutePlugin routePlugin;

    RouteConfig(String name) {
        this.name = name;
    }
}
