// Stand-in for the graph-drawing library used by the graph hierarchy (ViewConfig).
package app.graph.hierarchy;

public interface ViewConfig {
}
