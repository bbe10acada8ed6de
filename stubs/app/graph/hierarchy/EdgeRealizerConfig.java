// Stand-in for the graph-drawing library used by 001_app (EdgeRealizerConfig).
package app.graph.hierarchy;

public interface EdgeRealizerConfig {
}
