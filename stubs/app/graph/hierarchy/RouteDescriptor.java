// Stand-in for the graph-drawing library used by the graph hierarchy (RouteDescriptor).
package app.graph.hierarchy;

public interface RouteDescriptor {
}
