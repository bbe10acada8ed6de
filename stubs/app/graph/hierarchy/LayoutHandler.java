// Stand-in for the graph-drawing library used by 001_app (LayoutHandler).
package app.graph.hierarchy;

public interface LayoutHandler {
}
