// Stand-in for the graph-drawing library used by the graph hierarchy (ArrowConfig).
package app.graph.hierarchy;

public interface ArrowConfig {
}
