// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeStyleConfig).
package app.graph.hierarchy;

public interface EdgeStyleConfig {
}
