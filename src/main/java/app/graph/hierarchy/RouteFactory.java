package app.graph.hierarchy;

/**
 *  a factory for route descriptor handlers
 *
 */
public interface RouteFactory {

	/**
	 * Creates a handler for the given route descriptor.
	 */
	Handler create(GraphItem edge, ViewItem graph, double fromx, double
	 fromy, RouteDescriptor routeDescriptor);
}
