// Stand-in for the graph-drawing library used by 001_app (NodeLabelConfig).
package app.graph.hierarchy;

public interface NodeLabelConfig {
}
