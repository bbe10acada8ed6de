package app.graph.hierarchy;

import app.graph.hierarchy.group.GroupConfig;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Registry of named configurations shared among multiple nodes.
 */
public final class ConfigRegistry {
	public static final ConfigRegistry INSTANCE = new ConfigRegistry();
	private final RealizerConfig defaultConfig;
	Map configs;
	Set configNames;

	/**
	 * Creates a new ConfigRegistry.
	 */
	private ConfigRegistry() {
		// This config is not stored in configs, so requireConfig("DEFAULT") throws unless that
		// name is defined separately.
		defaultConfig = new RealizerConfig("DEFAULT");
		configs = new HashMap();
		// A live, read-only view of the map's keys, so it follows later define and remove calls;
		// it stays valid only while configs is this same map.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}

	/**
	 * Creates a new map for configuration objects of different types, keyed by their
	 * {@code Class}; see {@link #getFor(String, Class)}.
	 *
	 * @return an empty map using {@code Class} object as keys.
	 */
	public Map newMap() {
		// Keys must be the exact Class objects that createConfig looks up; a subclass or interface
		// key is never found.
		return new HashMap();
	}

	/**
	 * Adds a new configuration as the given name to the set of named configurations.
	 *
	 * @param name the name of the configuration
	 * @param config the configuration objects, keyed by their class
	 */
	@SuppressWarnings("unchecked")
	public void defineConfig(String name, Map config) {
		// The map's values are read once here, so later changes to the map do not reach this
		// config.
		// Redefining a name replaces the entry with a new object; nodes already holding the old
		// one keep it until setConfig is called again.
		configs.put(name, createConfig(name, config));
	}

	/**
	 * Returns the configuration object for a specific configuration
	 * type in that named configuration.
	 *
	 * @param name the name of the configuration
	 * @param clazz the class of the desired configuration object
	 * @return the desired configuration object, or {@code null} if no configuration with the given
	 * name exists or the class is not a configuration type
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public Object getFor(String name, Class clazz) {
		RealizerConfig realizerConfig;

		// Classes are matched by identity, so a subclass of a config type yields null.
		realizerConfig = (RealizerConfig) configs.get(name);
		if (realizerConfig == null)
			return null;
		if (clazz == NodeLabelConfig.class)
			return realizerConfig.nodeLabelConfig;
		if (clazz == RouteFactory.class)
			return realizerConfig.routeFactory;
		if (clazz == NodeStyleConfig.class)
			return realizerConfig.nodeStyleConfig;
		if (clazz == EdgeStyleConfig.class)
			return realizerConfig.edgeStyleConfig;
		if (clazz == PortConfig.class)
			return realizerConfig.portConfig;
		if (clazz == BendConfig.class)
			return realizerConfig.bendConfig;
		if (clazz == ArrowConfig.class)
			return realizerConfig.arrowConfig;
		if (clazz == LayoutConfig.class)
			return realizerConfig.layoutConfig;
		if (clazz == ViewConfig.class)
			return realizerConfig.viewConfig;
		if (clazz == SelectionConfig.class)
			return realizerConfig.selectionConfig;
		if (clazz == EdgeRealizerConfig.class)
			return realizerConfig.edgeRealizerConfig;
		if (clazz == GroupConfig.class)
			return realizerConfig.groupConfig;
		if (clazz == PathConfig.class)
			return realizerConfig.pathConfig;
		if (clazz == HitConfig.class)
			return realizerConfig.hitConfig;
		if (clazz == TextConfig.class)
			return realizerConfig.textConfig;
		if (clazz == ImageConfig.class)
			return realizerConfig.imageConfig;
		if (clazz == DecorationConfig.class)
			return realizerConfig.decorationConfig;
		return null;
	}

	RealizerConfig getDefault() {
		return defaultConfig;
	}

	/**
	 * Never returns {@code null}; if no configuration with the given name is defined, an
	 * {@code IllegalArgumentException} is thrown.
	 *
	 * @param name the name of the configuration
	 * @return the configuration with the given name
	 */
	RealizerConfig requireConfig(String name) {
		RealizerConfig realizerConfig = (RealizerConfig) configs.get(name);
		if (realizerConfig == null)
			throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"");
		return realizerConfig;
	}

	/**
	 * Applies the named configuration to the given node and refreshes it if the configuration changed.
	 *
	 * @param node the node which should use the configuration
	 * @param name the name of the configuration
	 */
	public void setConfig(NodeRealizer node, String name) {
		RealizerConfig realizerConfig;

		realizerConfig = requireConfig(name);
		// Identity check: the same name after a redefinition is a different object and does
		// trigger a refresh.
		if (node.config != realizerConfig) {
			node.config = realizerConfig;
			refresh(node);
		}
	}

	/**
	 * Returns an unmodifiable set view of all configuration names.
	 *
	 * @return an unmodifiable set view of the configuration names
	 */
	public Set getConfigNames() {
		return configNames;
	}

	/**
	 * Removes the configuration with the given name from the map.
	 *
	 * @param name the name of the configuration
	 */
	public void removeConfig(String name) {
		// Nodes already using the removed config keep it; only later setConfig calls with this
		// name throw.
		configs.remove(name);
	}

	// Lets the hit configuration process the node, then updates its style and labels.
	static void refresh(NodeRealizer node) {
		HitConfig hitConfig;

		// The hit config is optional; without one, only style and labels are updated.
		hitConfig = node.config.hitConfig;
		if (hitConfig != null)
			hitConfig.apply(node);
		node.updateStyle();
		node.updateLabels();
	}

	/**
	 * Applies a configuration to a given realizer. This causes a refresh of the realizer.
	 */
	static void applyConfig(NodeRealizer node, String name, Map map) {
		// The result is never registered and is refreshed every time, even if its content matches
		// the old one.
		node.config = createConfig(name, map);
		refresh(node);
	}

	// Builds a configuration from the objects in the map, each looked up by its class.
	private static RealizerConfig createConfig(String name, Map map) {
		RealizerConfig realizerConfig;

		realizerConfig = new RealizerConfig(name);
		// A type missing from the map leaves its field null; a value of the wrong type throws
		// ClassCastException here.
		realizerConfig.nodeLabelConfig = (NodeLabelConfig) map.get(NodeLabelConfig.class);
		realizerConfig.routeFactory = (RouteFactory) map.get(RouteFactory.class);
		realizerConfig.nodeStyleConfig = (NodeStyleConfig) map.get(NodeStyleConfig.class);
		realizerConfig.edgeStyleConfig = (EdgeStyleConfig) map.get(EdgeStyleConfig.class);
		realizerConfig.portConfig = (PortConfig) map.get(PortConfig.class);
		realizerConfig.bendConfig = (BendConfig) map.get(BendConfig.class);
		realizerConfig.arrowConfig = (ArrowConfig) map.get(ArrowConfig.class);
		realizerConfig.layoutConfig = (LayoutConfig) map.get(LayoutConfig.class);
		realizerConfig.viewConfig = (ViewConfig) map.get(ViewConfig.class);
		realizerConfig.selectionConfig = (SelectionConfig) map.get(SelectionConfig.class);
		realizerConfig.edgeRealizerConfig = (EdgeRealizerConfig) map.get(EdgeRealizerConfig.class);
		realizerConfig.groupConfig = (GroupConfig) map.get(GroupConfig.class);
		realizerConfig.pathConfig = (PathConfig) map.get(PathConfig.class);
		realizerConfig.hitConfig = (HitConfig) map.get(HitConfig.class);
		realizerConfig.textConfig = (TextConfig) map.get(TextConfig.class);
		realizerConfig.imageConfig = (ImageConfig) map.get(ImageConfig.class);
		realizerConfig.decorationConfig = (DecorationConfig) map.get(DecorationConfig.class);
		return realizerConfig;
	}
}
