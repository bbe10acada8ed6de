// Stand-in for the graph-drawing library used by the graph hierarchy (LayoutData).
package app.graph.hierarchy;

public interface LayoutData {
}
