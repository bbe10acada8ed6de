// Stand-in for the graph-drawing library used by the graph hierarchy (RouteHandler).
package app.graph.hierarchy;

public interface RouteHandler {
}
