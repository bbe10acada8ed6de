// Stand-in for the graph-drawing library used by the graph hierarchy (NodeHandler).
package app.graph.hierarchy;

public interface NodeHandler {
}
