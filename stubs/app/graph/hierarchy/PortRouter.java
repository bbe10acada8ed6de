// Stand-in for the graph-drawing library used by the graph hierarchy (PortRouter).
package app.graph.hierarchy;

public interface PortRouter {
}
