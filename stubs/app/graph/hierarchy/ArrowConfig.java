// Stand-in for the graph-drawing library used by 001_app (ArrowConfig).
package app.graph.hierarchy;

public interface ArrowConfig {
}
