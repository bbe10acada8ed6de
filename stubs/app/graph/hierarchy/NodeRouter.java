// Stand-in for the graph-drawing library used by the graph hierarchy (NodeRouter).
package app.graph.hierarchy;

public interface NodeRouter {
}
