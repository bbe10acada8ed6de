// Stand-in for the graph-drawing library used by the graph hierarchy (NodeLabelConfig).
package app.graph.hierarchy;

public interface NodeLabelConfig {
}
