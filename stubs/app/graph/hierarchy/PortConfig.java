// Stand-in for the graph-drawing library used by the graph hierarchy (PortConfig).
package app.graph.hierarchy;

public interface PortConfig {
}
