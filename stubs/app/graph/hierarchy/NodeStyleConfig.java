// Stand-in for the graph-drawing library used by 001_app (NodeStyleConfig).
package app.graph.hierarchy;

public interface NodeStyleConfig {
}
