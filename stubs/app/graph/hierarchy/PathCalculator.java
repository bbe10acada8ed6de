// Stand-in for the graph-drawing library used by the graph hierarchy (PathCalculator).
package app.graph.hierarchy;

public interface PathCalculator {
}
