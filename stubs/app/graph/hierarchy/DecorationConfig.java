// Stand-in for the graph-drawing library used by the graph hierarchy (DecorationConfig).
package app.graph.hierarchy;

public interface DecorationConfig {
}
