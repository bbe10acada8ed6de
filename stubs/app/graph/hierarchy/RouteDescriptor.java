// Stand-in for the graph-drawing library used by 001_app (RouteDescriptor).
package app.graph.hierarchy;

public interface RouteDescriptor {
}
