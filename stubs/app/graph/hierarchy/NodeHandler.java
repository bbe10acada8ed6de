// Stand-in for the graph-drawing library used by 001_app (NodeHandler).
package app.graph.hierarchy;

public interface NodeHandler {
}
