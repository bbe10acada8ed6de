// Stand-in for the graph-drawing library used by 001_app (NodeRouter).
package app.graph.hierarchy;

public interface NodeRouter {
}
