// Stand-in for the graph-drawing library used by 001_app (EdgeStyleConfig).
package app.graph.hierarchy;

public interface EdgeStyleConfig {
}
