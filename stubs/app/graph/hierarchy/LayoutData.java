// Stand-in for the graph-drawing library used by 001_app (LayoutData).
package app.graph.hierarchy;

public interface LayoutData {
}
