// Stand-in for the graph-drawing library used by the graph hierarchy (TextConfig).
package app.graph.hierarchy;

public interface TextConfig {
}
