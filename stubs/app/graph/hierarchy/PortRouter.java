// Stand-in for the graph-drawing library used by 001_app (PortRouter).
package app.graph.hierarchy;

public interface PortRouter {
}
