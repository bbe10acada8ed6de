// Stand-in for the graph-drawing library used by the graph hierarchy (PropertyPanel).
package app.graph.hierarchy;

public interface PropertyPanel {
}
