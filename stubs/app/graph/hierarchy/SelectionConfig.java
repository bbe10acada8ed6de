// Stand-in for the graph-drawing library used by the graph hierarchy (SelectionConfig).
package app.graph.hierarchy;

public interface SelectionConfig {
}
