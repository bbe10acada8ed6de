// Stand-in for the graph-drawing library used by the graph hierarchy (NodeStyleConfig).
package app.graph.hierarchy;

public interface NodeStyleConfig {
}
