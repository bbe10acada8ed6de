// Stand-in for the graph-drawing library used by the graph hierarchy (EdgeRealizerConfig).
package app.graph.hierarchy;

public interface EdgeRealizerConfig {
}
