/*
 * Keeps named routing configurations, each a set of handler objects keyed by their interface
 * class, and applies them to connectors. addConfig builds a configuration from a class-to-handler
 * map, lookup reads one handler back by name and class, and select attaches a configuration to a
 * connector, runs its setup hook and refreshes it. A built-in default configuration is kept apart
 * from the named map, so getNames does not list it and lookup or select cannot reach it.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConnectorRegistry {

	ConnectorRegistry() {
		defaultConfig = new RouteConfig("DEFAULT");
		defaultConfig.bendHandler = new DefaultBendHandler();
		defaultConfig.pathCalculator = new DefaultPathCalculator();
		// configNames is a read-only view of this map's keys, so it follows every later addConfig
		// and removeConfig without being rebuilt.
		configs = new HashMap();
		configNames = Collections.unmodifiableSet(configs.keySet());
	}


	/**
	 * Returns a fresh map holding only the two handlers addConfig requires, as a starting point
	 * callers can extend before passing it in.
	 */
	public Map createDefaultHandlers() {
		Map handlers = new HashMap();
		handlers.put( BendHandler.class, new DefaultBendHandler() );
		handlers.put( PathCalculator.class, new DefaultPathCalculator() );
		return handlers;
	}


	/**
	 * Any absent map entry leaves its field null. A name already present is replaced, and when a
	 * required handler is missing nothing is stored.
	 */
	public void addConfig( String name, Map handlers ) {

		RouteConfig routeconfig = new RouteConfig( name );

		routeconfig.recyclerStrategy = ( RecyclerStrategy ) handlers.get( RecyclerStrategy.class );

		routeconfig.routeListener = ( RouteListener ) handlers.get( RouteListener.class );

		routeconfig.nodeRules = ( NodeRules ) handlers.get( NodeRules.class );

		routeconfig.endpointRules = ( EndpointRules ) handlers.get( EndpointRules.class );

		routeconfig.routeHook = ( RouteHook ) handlers.get( RouteHook.class );

		routeconfig.pathCalculator = ( PathCalculator ) handlers.get( PathCalculator.class );

		routeconfig.obstacleStrategy = ( ObstacleStrategy ) handlers.get( ObstacleStrategy.class );

		routeconfig.routingAssistant = ( RoutingAssistant ) handlers.get( RoutingAssistant.class );

		routeconfig.routingAlgorithm = ( RoutingAlgorithm ) handlers.get( RoutingAlgorithm.class );

		routeconfig.nodeExtension = ( NodeExtension ) handlers.get( NodeExtension.class );

		routeconfig.bendHandler = ( BendHandler ) handlers.get( BendHandler.class );

		routeconfig.routeFeature = ( RouteFeature ) handlers.get( RouteFeature.class );

		routeconfig.routeAddon = ( RouteAddon ) handlers.get( RouteAddon.class );

		routeconfig.connectorSetup = ( ConnectorSetup ) handlers.get( ConnectorSetup.class );

		routeconfig.routeService = ( RouteService ) handlers.get( RouteService.class );

		routeconfig.routePlugin = ( RoutePlugin ) handlers.get( RoutePlugin.class );

		// Validate the obligatory types
		if ( routeconfig.pathCalculator == null ) {
			throw new IllegalArgumentException( "Need PathCalculator instance!" );
		}
		if ( routeconfig.bendHandler == null ) {
			throw new IllegalArgumentException( "Need BendHandler instance!" );
		}

		configs.put( name, routeconfig );
	}


	public Object lookup( String name, Class key ) {

		// An unknown name yields null, and so does a class that matches none of the tests below.
		// Keys compare by identity, so a subclass or subinterface key never matches.
		RouteConfig config = ( RouteConfig ) configs.get( name );

		if (config == null) {
			return null;
		}

		if (key == RecyclerStrategy.class) {
			return config.recyclerStrategy;
		}
		if (key == RouteListener.class) {
			return config.routeListener;
		}
		if (key == NodeRules.class) {
			return config.nodeRules;
		}
		if (key == EndpointRules.class) {
			return config.endpointRules;
		}
		if (key == RouteHook.class) {
			return config.routeHook;
		}
		if (key == PathCalculator.class) {
			return config.pathCalculator;
		}
		if (key == ObstacleStrategy.class) {
			return config.obstacleStrategy;
		}
		if (key == RoutingAssistant.class) {
			return config.routingAssistant;
		}
		if (key == RoutingAlgorithm.class) {
			return config.routingAlgorithm;
		}
		if (key == NodeExtension.class) {
			return config.nodeExtension;
		}
		if (key == BendHandler.class) {
			return config.bendHandler;
		}
		if (key == RouteFeature.class) {
			return config.routeFeature;
		}
		if (key == RouteAddon.class) {
			return config.routeAddon;
		}
		if (key == ConnectorSetup.class) {
			return config.connectorSetup;
		}
		if (key == RouteService.class) {
			return config.routeService;
		}
		if (key == RoutePlugin.class) {
			return config.routePlugin;
		}

		return null;
	}


	RouteConfig getDefaultConfig() { return defaultConfig; }
    
    
	/**
	 * Throws IllegalArgumentException for an unknown name. Reselecting the configuration a
	 * connector already has does nothing, so the setup hook and refresh run only on a real change.
	 */
	public void select( Connector connector, String configName ) {
		RouteConfig config = ( RouteConfig ) configs.get(configName);

		if (config == null) {
			throw new IllegalArgumentException();
		}

		if (Connector.getConfig(connector) != config) {
			Connector.setConfig(connector, config);

			// The setup hook is optional, since addConfig never requires a ConnectorSetup.
			if (Connector.getConfig(connector).connectorSetup != null) {
				Connector.getConfig(connector).connectorSetup.setUp(connector);
			}

			connector.refresh();
		}
	}


	public Set getNames() {
		return configNames;
	}


	/**
	 * Removing a missing name does nothing, and a removed name drops out of getNames at once.
	 */
	public void removeConfig( String configName ) {
		configs.remove( configName );
	}

	private final RouteConfig defaultConfig;

	Map configs;

	Set configNames;

	private static final long seed = KeyNode.join(910802528667417395L,
			3231922167714965138L, null).advance(267288980448130L);

} // ConnectorRegistry
