// Stand-in for the graph-drawing library used by 001_app (RouteHandler).
package app.graph.hierarchy;

public interface RouteHandler {
}
