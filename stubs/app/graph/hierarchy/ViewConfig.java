// Stand-in for the graph-drawing library used by 001_app (ViewConfig).
package app.graph.hierarchy;

public interface ViewConfig {
}
