// Stand-in for the graph-drawing library used by the graph hierarchy (LayoutHandler).
package app.graph.hierarchy;

public interface LayoutHandler {
}
