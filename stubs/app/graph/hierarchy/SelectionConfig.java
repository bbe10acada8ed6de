// Stand-in for the graph-drawing library used by 001_app (SelectionConfig).
package app.graph.hierarchy;

public interface SelectionConfig {
}
