// Stand-in for the graph-drawing library used by the graph hierarchy (LayoutConfig).
package app.graph.hierarchy;

public interface LayoutConfig {
}
