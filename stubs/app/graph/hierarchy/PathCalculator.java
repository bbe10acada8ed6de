// Stand-in for the graph-drawing library used by 001_app (PathCalculator).
package app.graph.hierarchy;

public interface PathCalculator {
}
