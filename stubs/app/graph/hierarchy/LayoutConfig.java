// Stand-in for the graph-drawing library used by 001_app (LayoutConfig).
package app.graph.hierarchy;

public interface LayoutConfig {
}
