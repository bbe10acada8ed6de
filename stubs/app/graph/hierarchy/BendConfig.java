// Stand-in for the graph-drawing library used by the graph hierarchy (BendConfig).
package app.graph.hierarchy;

public interface BendConfig {
}
